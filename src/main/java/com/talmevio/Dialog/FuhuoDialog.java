package com.talmevio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.mmdllk.R;

/**
 * 复活：确定则支付复活，关闭或返回则放弃，进入结算
 */
public class FuhuoDialog extends Dialog implements View.OnClickListener {
	private PlayGameActivity mActivity;

	public FuhuoDialog(Context context, PlayGameActivity activity) {
		super(context, R.style.dialog);
		mActivity = activity;
		setContentView(R.layout.fuhuo_dialog_layout);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mActivity.onFailure(-1, "cancel");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comfirm) {
			dismiss();
			mActivity.pay(2, -1, -1);
		} else {
			cancel();
		}
	}
}
