// Stand-in for the Umeng game analytics SDK: every call is written to android.util.Log.
// 友盟游戏统计的替身：只写日志。
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Nothing is recorded or sent, unlike the Umeng agent, which reports these game events.
 */
public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i(TAG, "failLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel " + level);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay " + money + " " + item + " x" + number + " price=" + price + " source=" + source);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
