package com.talmevio.charge;

import static org.junit.Assert.assertEquals;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.GameTestBase;
import com.talmevio.manager.GameManager;

import cn.uc.paysdk.SDKCore;

import org.junit.Test;

public class PurchaseTest extends GameTestBase {

	@Test
	public void unpaidPurchaseReturnsToTheStateItCameFrom() {
		launch();
		GameManager.gameState = 7;
		BaseActivity.mActivityHelper.chargePay("3", "0");
		assertEquals(1, GameManager.gameState);
		assertEquals(2, GameManager.Refresh);
	}

	@Test
	public void paidPurchaseAddsTenSavedItems() {
		launch();
		SDKCore.setPaid(true);
		BaseActivity.mActivityHelper.chargePay("3", "0");
		assertEquals(12, GameManager.Refresh);
		assertEquals(12, BaseActivity.sp.getInt("Refresh"));
	}

	@Test
	public void paidReviveResumesWithTwentyOneSeconds() {
		launch();
		GameManager.gameState = -2;
		SDKCore.setPaid(true);
		BaseActivity.mActivityHelper.chargePay("-1", "0");
		assertEquals(1, GameManager.gameState);
		assertEquals(21, GameManager.leftTime);
	}
}
