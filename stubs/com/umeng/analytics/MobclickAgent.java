// Stand-in for the Umeng analytics SDK: events go to android.util.Log, and the online
// parameters (a remote config service) live in an in-memory map that only a test fills.
// 友盟统计SDK的替身：事件写入日志，在线参数只由测试设置。
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final Map<String, String> sConfig = new HashMap<String, String>();

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "onEvent " + eventId + " " + map);
	}

	// No config service here: the parameters stay as they are. 没有在线参数服务
	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	/** Returns "" for a key that was never set. 未设置的参数返回"" */
	public static synchronized String getConfigParams(Context context, String key) {
		String value = sConfig.get(key);
		return value == null ? "" : value;
	}

	/** Test hook: sets an online parameter; a null value removes it. 测试用：设置在线参数 */
	public static synchronized void setConfigParams(String key, String value) {
		if (value == null) {
			sConfig.remove(key);
		} else {
			sConfig.put(key, value);
		}
	}
}
