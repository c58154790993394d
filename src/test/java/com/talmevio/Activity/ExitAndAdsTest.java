/*
 * Drives the exit, about and pause-ad flows through key presses and screen taps on a freshly
 * launched game.
 */
package com.talmevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talmevio.Dialog.DialogAbout;
import com.talmevio.Dialog.OutGameDialog;
import com.talmevio.GameTestBase;
import com.talmevio.manager.GameManager;
import com.talmevio.mmdllk.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ExitAndAdsTest extends GameTestBase {

	@Test
	public void backLeavesTheGameThenExitsThroughThePaySdk() {
		launch();
		startPlay();
		// The first back press during play returns to the lobby state -1 without exiting.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-1, GameManager.gameState);
		// A second back press in the lobby exits through the pay SDK's exit screen, which the test
		// double confirms, and the activity finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowLog.getLogsForTag("UCGameSdk").toString().contains("exit: player confirms"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithSdkOffAsksBeforeExiting() throws Exception {
		launch();
		// Turning EXIT_WITH_SDK off in the manifest metadata makes back show the game's own
		// OutGameDialog instead.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putInt("EXIT_WITH_SDK", 0);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		OutGameDialog dialog = (OutGameDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel only closes the dialog; the activity keeps running.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutButtonShowsTheVersion() {
		launch();
		// A tap at 110,40 in the 480x800 game coordinates hits the about button.
		tap(110, 40);
		DialogAbout dialog = (DialogAbout) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Version 1.0 comes from the test package's versionName.
		assertEquals("版本：1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
		dialog.findViewById(R.id.btn_comfirm).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pauseShowsAnAdOnlyWhenTheOnlineSwitchIsOn() {
		launch();
		startPlay();
		// With the online ad switch unset, pausing shows no dialog.
		tap(50, 60);
		assertNull(ShadowDialog.getLatestDialog());
		tap(125, 685);
		// Setting ad_spot_switch to "1" is what makes the second pause show an ad.
		MobclickAgent.setConfigParams("ad_spot_switch", "1");
		tap(50, 60);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
	}
}
