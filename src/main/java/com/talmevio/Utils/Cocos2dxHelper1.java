package com.talmevio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper1 {

	/**
	 * 读取保存的bool值
	 */
	public static boolean getBoolForKey(String key, boolean defaultValue,Context sContext) {
		// The context must be an Activity; any other Context type fails the cast with a
		// ClassCastException.
		SharedPreferences settings = ((Activity) sContext).getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(key, defaultValue);
	}
	
	/**
	 * 保存bool值
	 */
	public static void setBoolForKey(String key, boolean value,Context sContext) {
		SharedPreferences settings = ((Activity) sContext).getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);

		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	 private static final String PREFS_NAME = "FirstFile";
	
}
