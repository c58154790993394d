/*
 * Shows the app's version name in an about dialog; either button only dismisses it.
 */
package com.talmevio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talmevio.mmdllk.R;

/**
 * 关于：版本号和玩法说明
 */
public class DialogAbout extends Dialog implements View.OnClickListener {

	public DialogAbout(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_about);
		try {
			// If the package lookup fails, the version text stays as laid out and the dialog still
			// opens.
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本：" + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
