package com.talmevio.library.jsonrpc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.talmevio.library.protocol.ProtocolUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * JSON-RPC 2.0 client for the report server. The request carries "sign" = MD5 hex (lower case)
 * of the params text followed by the secret key; the params text sent is the exact text signed.
 * 上报协议：sign = md5(params文本 + 密钥)
 */
public class ProtocolData {
	/**
	 * Request ids count up from 1 across all instances. AtomicInteger keeps them distinct across
	 * threads.
	 */
	private static final AtomicInteger sId = new AtomicInteger();

	/** versionName, versionCode and sdkInt (Build.VERSION.SDK_INT). 基础字段 */
	@SuppressWarnings("deprecation")
	public static JSONObject getBaseJsonObject(Context context) {
		// If the package lookup fails, only sdkInt is in the object.
		JSONObject obj = new JSONObject();
		try {
			obj.put("sdkInt", Build.VERSION.SDK_INT);
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			obj.put("versionName", pi.versionName);
			obj.put("versionCode", pi.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public ProtocolData(Context context) {
	}

	/** Posts one request and returns the response body; network and HTTP errors are thrown. */
	public String doRequest(Context context, String url, String method, JSONObject params) throws Exception {
		String paramsText = params.toString();
		// The key is appended with no separator. Params {"a":1} with key k signs md5 of the text
		// {"a":1}k.
		String sign = md5(paramsText + ProtocolUtils.getInstance().getSecretKey());
		// Built by hand so that the params text sent is byte-identical to the text signed.
		String request = "{\"jsonrpc\":\"2.0\",\"method\":" + JSONObject.quote(method)
				+ ",\"params\":" + paramsText
				+ ",\"id\":" + sId.incrementAndGet()
				+ ",\"sign\":\"" + sign + "\"}";
		// The length is counted in UTF-8 bytes, not chars, to match the fixed-length streaming
		// size.
		byte[] body = request.getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 15 s to connect and 15 s of silence between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// HttpURLConnection throws here for HTTP 4xx and 5xx, so callers see those as
			// exceptions.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Runs on every path, including thrown errors.
			conn.disconnect();
		}
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Two lower-case hex digits per byte, so the 16-byte digest gives 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
