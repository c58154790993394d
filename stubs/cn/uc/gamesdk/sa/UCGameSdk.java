// Stand-in for the UC game SDK: keeps the registered callbacks, logs init and lifecycle, and
// its exit screen is the player confirming at once (status 10). Callbacks run on the caller's
// thread. UC游戏SDK的替身：退出时视为玩家确认。
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sInstance = new UCGameSdk();

	private final Map<Integer, Object> mCallbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	/** Type 1 takes the pay SDK's SDKCallbackListener, type 0 a UCCallbackListener. */
	public synchronized void setCallback(int type, Object listener) {
		mCallbacks.put(type, listener);
	}

	/** The listener set for the type, or null; SDKCore hands paid orders to type 1. */
	public synchronized Object getCallback(int type) {
		return mCallbacks.get(type);
	}

	public void init(Activity activity, Bundle params) {
		Log.i(TAG, "init " + params);
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle event) {
		Log.i(TAG, "lifeCycle " + event);
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exit: player confirms");
		listener.callback(10, "exit");
	}
}
