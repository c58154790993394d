package com.talmevio.Activity;

import android.app.Application;

import com.talmevio.charge.ChargeUCPay;

/**
 * Registers the pay SDK's environment with the Application before any activity pays.
 * 应用启动时注册支付SDK环境
 */
public class GameApplication extends Application {
	@Override
	public void onCreate() {
		// Application.onCreate runs once per process, before any activity exists, so payment setup
		// is already in place.
		super.onCreate();
		ChargeUCPay.onAppCreate(this);
	}
}
