// Stand-in for the Umeng update SDK: there is no update service, so it only logs.
// 友盟自动更新的替身：没有更新服务。
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update: no update service");
	}
}
