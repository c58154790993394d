/*
 * Base for pay offers: subclasses choose the layout and what pay() buys, while confirm, close and
 * back are wired here once.
 */
package com.talmevio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.mmdllk.R;

/**
 * 付费提示框：确定则支付，关闭或返回则放弃（交给activity的onFailure）
 */
abstract class OfferDialog extends Dialog implements View.OnClickListener {
	protected PlayGameActivity mActivity;

	OfferDialog(Context context, PlayGameActivity activity, int layout) {
		super(context, R.style.dialog);
		mActivity = activity;
		setContentView(layout);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Close and back both reach this through cancel(), so the activity hears every
				// refusal as code -1.
				mActivity.onFailure(-1, "cancel");
			}
		});
	}

	/** Pays for what the dialog offers. */
	protected abstract void pay();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comfirm) {
			// dismiss() does not fire the cancel listener, so a confirmed offer never also reports
			// a refusal.
			dismiss();
			pay();
		} else {
			cancel();
		}
	}
}
