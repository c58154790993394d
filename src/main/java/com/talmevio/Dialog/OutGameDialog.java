/*
 * Exit confirmation: confirm asks the shared activity helper to exit with mode "1", and cancel
 * only closes the dialog.
 */
package com.talmevio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.mmdllk.R;

/**
 * 退出确认：确定则结束游戏进程，取消则继续游戏
 */
public class OutGameDialog extends Dialog implements View.OnClickListener {

	public OutGameDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.outgame_layout);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog; only the confirm id goes on to exit.
		dismiss();
		if (v.getId() == R.id.btn_comfirm) {
			// "1" is neither the SDK exit ("0") nor the platform exit screen ("2").
			BaseActivity.mActivityHelper.exitGame("1");
		}
	}
}
