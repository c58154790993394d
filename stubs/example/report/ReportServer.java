// Stand-in for the report server behind ReportManager.SERVER_URL: a plain JDK program (no
// libraries) that takes JSON-RPC 2.0 reports on POST /report/do, checks "sign" = MD5 hex of
// (the raw "params" text + key), prints each report and answers a JSON-RPC result or error.
// Run: java stubs/example/report/ReportServer.java [port=80] [key=123456]
// Tests: HttpServer s = ReportServer.start(0, "123456"); s.getAddress().getPort();
//        ReportServer.RECEIVED.poll(...); s.stop(0);
// 上报服务器的替身：校验签名并打印上报内容。
package example.report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportServer {

	/** One request that arrived. 收到的一条上报 */
	public static class Report {
		public final String body;		// the raw request text
		public final String method;		// "method", quotes removed
		public final String params;		// the raw "params" object text, as signed
		public final boolean signValid;

		Report(String body, String method, String params, boolean signValid) {
			this.body = body;
			this.method = method;
			this.params = params;
			this.signValid = signValid;
		}
	}

	/** Every request that arrived, oldest first; queued before the answer is sent. */
	public static final BlockingQueue<Report> RECEIVED = new LinkedBlockingQueue<Report>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String key = args.length > 1 ? args[1] : "123456";
		HttpServer server = start(port, key);
		System.out.println("report server on http://127.0.0.1:" + server.getAddress().getPort() + "/report/do");
	}

	/** Listens on 127.0.0.1 (port 0 picks a free port); stop it with stop(0). */
	public static HttpServer start(int port, final String key) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/report/do", exchange -> handle(exchange, key));
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, String key) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())
					|| !"/report/do".equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = members(body);
			String params = fields.get("params");
			String sign = unquote(fields.get("sign"));
			String id = fields.containsKey("id") ? fields.get("id") : "null";
			boolean valid = params != null && sign != null && md5(params + key).equals(sign);
			Report report = new Report(body, unquote(fields.get("method")), params, valid);
			System.out.println("report method=" + report.method + " sign=" + (valid ? "valid" : "INVALID")
					+ " params=" + params);
			RECEIVED.add(report);

			String answer = valid
					? "{\"jsonrpc\":\"2.0\",\"result\":\"ok\",\"id\":" + id + "}"
					: "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32001,\"message\":\"invalid sign\"},\"id\":" + id + "}";
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** Raw text of each top-level member of a JSON object; stops at the first thing it can't read. */
	static Map<String, String> members(String json) {
		Map<String, String> out = new HashMap<String, String>();
		int i = skipSpace(json, 0);
		if (i >= json.length() || json.charAt(i) != '{') return out;
		i++;
		while (true) {
			i = skipSpace(json, i);
			if (i >= json.length() || json.charAt(i) != '"') return out;
			int keyEnd = valueEnd(json, i);
			String name = unquote(json.substring(i, keyEnd));
			i = skipSpace(json, keyEnd);
			if (i >= json.length() || json.charAt(i) != ':') return out;
			i = skipSpace(json, i + 1);
			int end = valueEnd(json, i);
			if (end <= i) return out;
			out.put(name, json.substring(i, end));
			i = skipSpace(json, end);
			if (i >= json.length() || json.charAt(i) != ',') return out;
			i++;
		}
	}

	/** Index just past the JSON value (string, object, array or scalar) that starts at i. */
	private static int valueEnd(String s, int i) {
		int depth = 0;
		boolean inString = false;
		for (int j = i; j < s.length(); j++) {
			char c = s.charAt(j);
			if (inString) {
				if (c == '\\') {
					j++;
				} else if (c == '"') {
					inString = false;
					if (depth == 0) return j + 1;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				if (depth == 0) return j;
				if (--depth == 0) return j + 1;
			} else if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
				return j;
			}
		}
		return s.length();
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		return i;
	}

	/** Strips the quotes of a JSON string (escapes are left as they are); null stays null. */
	private static String unquote(String raw) {
		if (raw != null && raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"")) {
			return raw.substring(1, raw.length() - 1);
		}
		return raw;
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
