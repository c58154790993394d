// Stand-in for the ad platform that ActivityHelper calls by name: the ad is a plain placeholder
// dialog, and its exit screen is the player confirming at once. 广告平台的替身：占位广告对话框。
package com.talmevio.adv;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.talmevio.library.game.GameExitCallback;

public class AdvHelper {
	private static final String TAG = "AdvHelper";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	/** Needs an Activity context (a dialog window). 需要Activity作为context */
	public static void showAdv(Context context) {
		try {
			TextView text = new TextView(context);
			text.setText("广告 / Ad");
			text.setGravity(Gravity.CENTER);
			text.setPadding(40, 40, 40, 40);
			Dialog dialog = new Dialog(context);
			dialog.setContentView(text);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Log.i(TAG, "showAdv");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void exitGame(Context context, GameExitCallback callback) {
		Log.i(TAG, "exitGame: player confirms");
		callback.onExit();
	}
}
