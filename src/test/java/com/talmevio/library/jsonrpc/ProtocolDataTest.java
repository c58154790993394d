/*
 * Starts ReportServer on a free loopback port with key 123456 and sends a "client" report through
 * ProtocolData.doRequest. With the matching secret key the server must see the method, the params
 * and a valid sign, and answer result "ok"; with another key it sees an invalid sign and answers
 * an error. The finally block resets the shared ProtocolUtils key and stops the server so later
 * tests start clean.
 */
package com.talmevio.library.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talmevio.library.protocol.ProtocolUtils;

import example.report.ReportServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDataTest {

	@Test
	public void signedReportArrivesAndForeignKeyIsRefused() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, read back on the next line.
		HttpServer s = ReportServer.start(0, "123456");
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/report/do";
		// RECEIVED is static and shared by every server started, so it is emptied first to make
		// the polls see only this test's reports.
		ReportServer.RECEIVED.clear();
		try {
			ProtocolUtils.getInstance().setSecretKey("123456");
			JSONObject params = ProtocolData.getBaseJsonObject(ctx).put("status", "new");
			String answer = new ProtocolData(ctx).doRequest(ctx, url, "client", params);
			// poll gives null after five seconds with nothing received, which would fail the next
			// line.
			ReportServer.Report r = ReportServer.RECEIVED.poll(5, TimeUnit.SECONDS);
			assertEquals("client", r.method);
			assertEquals("new", new JSONObject(r.params).getString("status"));
			assertEquals("1.0", new JSONObject(r.params).getString("versionName"));
			assertTrue(r.signValid);
			assertEquals("ok", new JSONObject(answer).getString("result"));

			// The server still checks against 123456, so MD5 of params plus 654321 can't match the
			// sign it computes.
			ProtocolUtils.getInstance().setSecretKey("654321");
			answer = new ProtocolData(ctx).doRequest(ctx, url, "client", params);
			assertFalse(ReportServer.RECEIVED.poll(5, TimeUnit.SECONDS).signValid);
			assertTrue(new JSONObject(answer).has("error"));
		} finally {
			ProtocolUtils.getInstance().setSecretKey("");
			s.stop(0);
		}
	}
}
