/*
 * Item purchase offer: setType picks the item icon and which of two panels shows, and pay sends
 * both types to the activity with code 10.
 */
package com.talmevio.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.mmdllk.R;

/**
 * 道具购买：幸运礼包/新手礼包显示10个，幸运玩家显示5个加送5个
 */
public class PayDialog1 extends OfferDialog {
	/**
	 * Kept from setType for pay(); if setType never ran before confirm, both stay 0.
	 */
	private int mType1;
	private int mType2;

	public PayDialog1(Context context, PlayGameActivity activity) {
		super(context, activity, R.layout.pay_dialog_layout1);
	}

	public void setType(int type1, int type2) {
		mType1 = type1;
		mType2 = type2;
		// The time item icon is the fallback for any type2 that is neither tip nor reset.
		int icon = R.drawable.dialog1_shijiandaoju;
		if (type2 == BaseActivity.TYPE2_TIP) {
			icon = R.drawable.dialog1_tishidaoju;
		} else if (type2 == BaseActivity.TYPE2_RESET) {
			icon = R.drawable.dialog1_chongpaidaoju;
		}
		// The lucky-player type shows the wanjia panel; every other type1 shows the libao panel.
		boolean wanjia = type1 == BaseActivity.TYPE1_XY_WANJIA;
		findViewById(R.id.rl_libao).setVisibility(wanjia ? View.GONE : View.VISIBLE);
		findViewById(R.id.rl_wanjia).setVisibility(wanjia ? View.VISIBLE : View.GONE);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((ImageView) findViewById(R.id.iv_icon1)).setImageResource(icon);
		((ImageView) findViewById(R.id.iv_icon2)).setImageResource(icon);
	}

	@Override
	protected void pay() {
		mActivity.pay(10, mType1, mType2);
	}
}
