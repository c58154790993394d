/*
 * Checks the activity helper's bridge calls. Online config values fall back to the given default
 * for unknown keys, analytics events and tips reach the log and a toast, and sound reports on.
 */
package com.talmevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmevio.GameTestBase;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends GameTestBase {

	@Test
	public void onlineConfigAnswersSetValueOrDefault() throws Exception {
		launch();
		ActivityHelper h = BaseActivity.mActivityHelper;
		MobclickAgent.setConfigParams("level_time", "50");
		// The integer lookup parses the stored string "50"; an unknown key returns the default 40.
		assertEquals(50, h.getConfigValueInt("level_time", 40));
		assertEquals(40, h.getConfigValueInt("missing", 40));
		assertEquals("50", h.getConfigValueString(new JSONObject("{\"key\":\"level_time\",\"defaultValue\":\"9\"}")));
		assertEquals("9", h.getConfigValueString(new JSONObject("{\"key\":\"missing\",\"defaultValue\":\"9\"}")));
	}

	@Test
	public void engineCallsReachAnalyticsAndScreen() throws Exception {
		launch();
		ActivityHelper h = BaseActivity.mActivityHelper;
		h.umAgentOnEvent(new JSONObject("{\"eventID\":\"level\",\"level\":\"3\"}"));
		h.showTip(new JSONObject("{\"tip\":\"hello\"}"));
		// Runs the work posted to the main thread before the log and the toast are checked.
		idle();
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent level {level=3}")));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Sound reports 1 on a fresh launch.
		assertEquals(1, h.isSoundOn());
	}
}
