/*
 * Drives ActivityHelper.chargePay against SDKCore, which answers unpaid unless a test calls
 * setPaid(true). Unpaid or stopped purchases must send gameState 7 back to 1 and leave Refresh at
 * its starting 2. A paid charge "3" adds ten to Refresh and saves it, and a paid charge "-1" from
 * the lost state -2 resumes play with 21 seconds. One test puts its own provider first in the
 * helper's private charge setup by reflection.
 */
package com.talmevio.charge;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talmevio.Activity.ActivityHelper;
import com.talmevio.Activity.BaseActivity;
import com.talmevio.GameTestBase;
import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.manager.GameManager;

import cn.uc.paysdk.SDKCore;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class PurchaseTest extends GameTestBase {

	@Test
	public void unpaidPurchaseReturnsToTheStateItCameFrom() {
		launch();
		GameManager.gameState = 7;
		BaseActivity.mActivityHelper.chargePay("3", "0");
		// 7 is the ready state and returns to 1; Refresh staying at the launched count of 2 shows
		// nothing was credited.
		assertEquals(1, GameManager.gameState);
		assertEquals(2, GameManager.Refresh);
	}

	@Test
	public void providerThatStopsTheFallbackStillAnswersTheGame() throws Exception {
		launch();
		ActivityHelper helper = BaseActivity.mActivityHelper;
		Field data = ActivityHelper.class.getDeclaredField("mChargeData");
		Field types = ActivityHelper.class.getDeclaredField("mArrayChargeType");
		data.setAccessible(true);
		types.setAccessible(true);
		JSONObject chargeData = (JSONObject) data.get(helper);
		// The new "stoppay" entry reuses ucpay's chargeInfo so charge ID "3" is known to it, and
		// its className makes the helper call StopPay.pay.
		chargeData.put("stoppay", new JSONObject().put("className", StopPay.class.getName())
				.put("chargeInfo", chargeData.getJSONObject("ucpay").getJSONObject("chargeInfo")));
		// StopPay is tried before ucpay.
		types.set(helper, new String[] {"stoppay", "ucpay"});
		GameManager.gameState = 7;
		// With payments succeeding, an unchanged Refresh of 2 can only mean ucpay was never
		// reached after StopPay's "continue" of "0".
		SDKCore.setPaid(true);
		helper.chargePay("3", "0");
		assertEquals(1, GameManager.gameState);
		assertEquals(2, GameManager.Refresh);
	}

	/** A first provider whose failure says not to try the next one. */
	public static class StopPay {
		/**
		 * Fails at once on the calling thread; "continue" "0" is the answer that must stop the
		 * fallback to the next provider.
		 */
		public static void pay(Context context, String chargeID, JSONObject chargeData, ChargePayCallback callback) throws JSONException {
			callback.result(false, new JSONObject().put("continue", "0").put("msg", ""));
		}
	}

	@Test
	public void paidPurchaseAddsTenSavedItems() {
		launch();
		SDKCore.setPaid(true);
		BaseActivity.mActivityHelper.chargePay("3", "0");
		// The launched count of 2 plus the ten bought gives 12, held in memory and saved under
		// "Refresh".
		assertEquals(12, GameManager.Refresh);
		assertEquals(12, BaseActivity.sp.getInt("Refresh"));
		// Another activity in the same process starts from the saved count.
		launch();
		// The new launch reads the saved 12 back instead of starting from 2.
		assertEquals(12, GameManager.Refresh);
	}

	@Test
	public void paidReviveResumesWithTwentyOneSeconds() {
		launch();
		// -2 is the state left when the countdown runs out and the revive offer is up.
		GameManager.gameState = -2;
		SDKCore.setPaid(true);
		BaseActivity.mActivityHelper.chargePay("-1", "0");
		assertEquals(1, GameManager.gameState);
		assertEquals(21, GameManager.leftTime);
	}
}
