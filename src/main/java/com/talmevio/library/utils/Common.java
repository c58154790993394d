/*
 * Reads and writes the first-start flag under the key "new" through Cocos2dxHelper. The flag reads
 * true until it is set, and the context must be an Activity.
 */
package com.talmevio.library.utils;

import android.content.Context;

import com.talmevio.Utils.Cocos2dxHelper;

/**
 * 首次启动标志：与PlayGameActivity读写的是同一个"new"标志，所以"new"只上报一次
 */
public class Common {
	private static final String KEY_FIRST_START = "new";

	public static boolean getFirstStart(Context context) {
		return Cocos2dxHelper.getBoolForKey(KEY_FIRST_START, true, context);
	}

	public static void setFirstStart(Context context, boolean first) {
		Cocos2dxHelper.setBoolForKey(KEY_FIRST_START, first, context);
	}
}
