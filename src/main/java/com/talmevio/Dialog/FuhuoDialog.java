/*
 * Revive offer: confirming asks the activity to pay with code 2 and no item types, both passed as
 * -1.
 */
package com.talmevio.Dialog;

import android.content.Context;

import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.mmdllk.R;

/**
 * 复活：确定则支付复活，关闭或返回则放弃，进入结算
 */
public class FuhuoDialog extends OfferDialog {

	public FuhuoDialog(Context context, PlayGameActivity activity) {
		super(context, activity, R.layout.fuhuo_dialog_layout);
	}

	@Override
	protected void pay() {
		mActivity.pay(2, -1, -1);
	}
}
