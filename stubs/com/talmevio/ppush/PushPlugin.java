// Stand-in for the push plugin that SdkPlugin runs as "ppush": it only logs that push started.
// 推送插件的替身。
package com.talmevio.ppush;

import android.content.Context;
import android.util.Log;

public class PushPlugin {
	public static boolean startFromService(Context context) {
		Log.i("PushPlugin", "push started");
		return true;
	}
}
