// Stand-in for the UC pay SDK: there is no pay service, so every payment answers unpaid
// (onErrorResponse) unless a test calls setPaid(true); then it answers a paid order (type 101)
// to the caller and to the listener set with UCGameSdk.setCallback(1, ...). Synchronous.
// UC支付SDK的替身：默认未支付，只有测试调用setPaid(true)才支付成功。
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SDKCore {
	private static final String TAG = "SDKCore";
	private static boolean sPaid = false;
	private static int sOrderNo = 0;

	/** Test hook: true makes the following payments succeed; false (default) answers unpaid. */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void registerEnvironment(Application application) {
		Log.i(TAG, "registerEnvironment");
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		boolean paid;
		int orderNo;
		synchronized (SDKCore.class) {
			paid = sPaid;
			orderNo = ++sOrderNo;
		}
		if (!paid) {
			Log.i(TAG, "pay: unpaid");
			listener.onErrorResponse(new SDKError("支付已取消 (payment cancelled: no pay service here)"));
			return;
		}
		Response response;
		try {
			JSONObject order = new JSONObject();
			order.put("CP_ORDER_ID", "cp" + orderNo);
			order.put("TRADE_ID", "trade" + orderNo);
			order.put("PAY_MONEY", orEmpty(intent.getStringExtra("order_amount")));
			order.put("PAY_TYPE", "stub");
			order.put("ORDER_STATUS", "S");
			order.put("ORDER_FINISH_TIME", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
			order.put("PRO_NAME", orEmpty(intent.getStringExtra("product_name")));
			response = new Response(101, order.toString());
		} catch (Exception e) {
			e.printStackTrace();
			listener.onErrorResponse(new SDKError("支付失败"));
			return;
		}
		Log.i(TAG, "pay: paid " + response.getData());
		listener.onSuccessful(0, response);
		Object registered = UCGameSdk.defaultSdk().getCallback(1);
		if (registered instanceof SDKCallbackListener) {
			((SDKCallbackListener) registered).onSuccessful(0, response);
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
