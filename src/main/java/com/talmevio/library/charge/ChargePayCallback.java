/*
 * Reports a payment's outcome as a success flag and a JSON object.
 */
package com.talmevio.library.charge;

import org.json.JSONObject;

/**
 * 支付结果回调
 */
public interface ChargePayCallback {
	void result(boolean result, JSONObject resObj);
}
