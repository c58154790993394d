/*
 * Wraps the GameData preferences: reads go straight to stored values and default to false or 0.
 * Puts collect in one shared editor and reach storage, and later reads, only after commit.
 */
package com.talmevio.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存档：道具个数、音乐开关等保存在一个SharedPreferences文件里，put之后commit才生效
 */
public class SpDataManager {
	private static final String PREFS_NAME = "GameData";
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	public SpDataManager(Context context) {
		mSp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One editor lasts as long as the object, so puts from several calls are committed
		// together.
		mEditor = mSp.edit();
	}

	public boolean getBoolean(String key) {
		return mSp.getBoolean(key, false);
	}

	public int getInt(String key) {
		return mSp.getInt(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		mEditor.putInt(key, value);
	}

	public void commit() {
		mEditor.commit();
	}
}
