/*
 * Checks that the music button at 40,40 toggles the sound switch, playback and the saved "music"
 * flag, and that a muted state survives a new process.
 */
package com.talmevio.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.GameTestBase;

import org.junit.Test;

public class SoundTest extends GameTestBase {

	@Test
	public void musicButtonMutesAndResumesAndIsSaved() throws Exception {
		launch();
		assertTrue(Cocos2dxHelper.sBackgroundMusicPlayer.isPlaying());
		assertTrue(Cocos2dxHelper.sBackgroundMusicPlayer.isLooping());
		tap(40, 40);
		assertFalse(Cocos2dxHelper.sBackgroundMusicPlayer.isPlaying());
		assertFalse(Cocos2dxHelper.sSoundOn);
		assertFalse(BaseActivity.sp.getBoolean("music"));
		tap(40, 40);
		assertTrue(Cocos2dxHelper.sBackgroundMusicPlayer.isPlaying());
		assertTrue(Cocos2dxHelper.sSoundOn);
		assertTrue(BaseActivity.sp.getBoolean("music"));
		// The third tap mutes again before the restart, so the relaunch must start with music
		// paused.
		tap(40, 40);
		newProcess();
		launch();
		assertFalse(Cocos2dxHelper.sBackgroundMusicPlayer.isPlaying());
		assertFalse(Cocos2dxHelper.sSoundOn);
	}
}
