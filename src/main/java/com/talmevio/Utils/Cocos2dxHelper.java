/*
 * Plays background music through a single MediaPlayer and short effects through a SoundPool, both
 * read from assets, and also stores booleans in the FirstFile preferences. init must run first: it
 * sets the context used to open assets and creates the pool. end releases both players and forgets
 * the effect ids. Each playBackgroundMusic call rebuilds the music player from scratch, while an
 * effect is loaded once per path and then reused.
 */
package com.talmevio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * 声音：背景音乐用MediaPlayer，音效用SoundPool，文件都在assets里。
 * setSound(false) mutes effects and keeps the music from being resumed; a file that can't be
 * opened or played is logged and skipped.
 * 另有bool值的读写（如首次启动标志），存在FirstFile里。
 */
public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static final String PREFS_NAME = "FirstFile";

	private static Context sContext;
	/**
	 * Package-visible so tests can check playback; it is null when nothing is loaded or the last
	 * load failed.
	 */
	static MediaPlayer sBackgroundMusicPlayer;
	private static SoundPool sSoundPool;
	/**
	 * Maps an asset path to its SoundPool id; a path whose load failed has no entry and is retried
	 * on its next play.
	 */
	private static HashMap<String, Integer> sEffects = new HashMap<String, Integer>();
	static boolean sSoundOn = true;

	public static void init(Context context) {
		sContext = context;
		// At most five effects play at once, on the music stream.
		sSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sEffects.clear();
	}

	public static void playBackgroundMusic(String path, boolean loop) {
		try {
			if (sBackgroundMusicPlayer != null) {
				// The previous player is released before its replacement, so only one track holds
				// resources.
				sBackgroundMusicPlayer.release();
			}
			sBackgroundMusicPlayer = new MediaPlayer();
			AssetFileDescriptor afd = sContext.getAssets().openFd(path);
			sBackgroundMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			sBackgroundMusicPlayer.setLooping(loop);
			sBackgroundMusicPlayer.prepare();
			sBackgroundMusicPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "background music " + path + " skipped: " + e);
			// Left null so that pause and resume do nothing after a failed load.
			sBackgroundMusicPlayer = null;
		}
	}

	public static void pauseBackgroundMusic() {
		if (sBackgroundMusicPlayer != null && sBackgroundMusicPlayer.isPlaying()) {
			sBackgroundMusicPlayer.pause();
		}
	}

	public static void resumeBackgroundMusic() {
		// Resume does nothing while the sound switch is off, so a muted game stays silent when it
		// returns.
		if (sSoundOn && sBackgroundMusicPlayer != null && !sBackgroundMusicPlayer.isPlaying()) {
			sBackgroundMusicPlayer.start();
		}
	}

	public static void preloadEffect(String path) {
		try {
			AssetFileDescriptor afd = sContext.getAssets().openFd(path);
			sEffects.put(path, sSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			Log.e(TAG, "effect " + path + " skipped: " + e);
		}
	}

	public static void playEffect(String path, boolean loop) {
		if (!sSoundOn || sSoundPool == null) {
			return;
		}
		if (!sEffects.containsKey(path)) {
			preloadEffect(path);
		}
		Integer soundId = sEffects.get(path);
		if (soundId != null) {
			// Loop -1 repeats until stopped and 0 plays once; both channels play at full volume at
			// normal rate.
			sSoundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
		}
	}

	public static void setSound(boolean on) {
		// This only gates later effects and resumes; music that is already playing is not paused
		// here.
		sSoundOn = on;
	}

	public static void end() {
		if (sBackgroundMusicPlayer != null) {
			sBackgroundMusicPlayer.release();
			sBackgroundMusicPlayer = null;
		}
		if (sSoundPool != null) {
			sSoundPool.release();
			sSoundPool = null;
		}
		sEffects.clear();
	}

	/**
	 * 读取保存的bool值
	 */
	public static boolean getBoolForKey(String key, boolean defaultValue,Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		SharedPreferences settings = ((Activity) context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}
	
	/**
	 * 保存bool值
	 */
	public static void setBoolForKey(String key, boolean value,Context context) {
		SharedPreferences settings = ((Activity) context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);

		// commit writes the value synchronously before returning.
		editor.commit();
	}
}
