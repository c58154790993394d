/*
 * Payment confirmation screen run as an Activity: the caller stores a ChargePay in the static
 * slot, then starts the screen with "goodname" and "price" extras. The screen reports pay or
 * cancel back exactly once.
 */
package com.talmevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 支付确认框：显示商品名和价格（元），确认则支付，取消、关闭或返回则不支付
 */
public class ChargeDialog extends Activity implements View.OnClickListener {

	public interface ChargePay {
		void pay();
		void cancel();
	}

	/**
	 * Static so the launching code and this Activity share it; it is cleared on the first answer.
	 */
	private static ChargePay sChargePay;

	public static void setChargePay(ChargePay chargePay) {
		sChargePay = chargePay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_charge);
		Bundle extras = getIntent().getExtras();
		// Price is in hundredths of a yuan: 600 shows as "6.00元".
		int price = extras.getInt("price");
		((TextView) findViewById(R.id.text_goodname)).setText(extras.getString("goodname"));
		((TextView) findViewById(R.id.text_price)).setText(String.format("%.2f元", price / 100.0));
		findViewById(R.id.btn_orange).setOnClickListener(this);
		findViewById(R.id.btn_gray).setOnClickListener(this);
		findViewById(R.id.image_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the orange button pays; the gray and close buttons count as cancel.
		finishWith(v.getId() == R.id.btn_orange);
	}

	@Override
	public void onBackPressed() {
		finishWith(false);
	}

	/**
	 * Answers the waiting purchase once, then closes.
	 */
	private void finishWith(boolean pay) {
		ChargePay chargePay = sChargePay;
		// Cleared before answering, so a second click or a back press reaches no callback.
		sChargePay = null;
		if (chargePay != null) {
			if (pay) {
				chargePay.pay();
			} else {
				chargePay.cancel();
			}
		}
		finish();
	}
}
