/*
 * Charge "1" with flag "1" must start ChargeDialog instead of paying. The dialog shows the good
 * and its price; the gray button closes it without any call to SDKCore.pay, and the orange button
 * pays, answered unpaid here. Both paths leave gameState back at 1.
 */
package com.talmevio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.GameTestBase;
import com.talmevio.manager.GameManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ChargeDialogTest extends GameTestBase {

	@Test
	public void confirmationShowsTheGoodAndPaysOnlyWhenConfirmed() {
		launch();
		ChargeDialog dialog = open();
		assertEquals("10个时间道具", ((TextView) dialog.findViewById(R.id.text_goodname)).getText().toString());
		assertEquals("10.00元", ((TextView) dialog.findViewById(R.id.text_price)).getText().toString());
		dialog.findViewById(R.id.btn_gray).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(1, GameManager.gameState);
		// "pay:" is in both SDKCore log lines, so its absence means pay was never called.
		assertFalse(ShadowLog.getLogsForTag("SDKCore").toString().contains("pay:"));

		dialog = open();
		dialog.findViewById(R.id.btn_orange).performClick();
		assertEquals(1, GameManager.gameState);
		assertTrue(ShadowLog.getLogsForTag("SDKCore").toString().contains("unpaid"));
	}

	/** Asks for ten time props with the confirmation, from the ready state (7 returns to 1). */
	private ChargeDialog open() {
		GameManager.gameState = 7;
		BaseActivity.mActivityHelper.chargePay("1", "1");
		// The started activity is only recorded, so the dialog is built from the same intent to
		// carry the charge details.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(ChargeDialog.class, intent).setup().get();
	}
}
