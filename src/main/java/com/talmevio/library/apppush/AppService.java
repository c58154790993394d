/*
 * Started service that, on a background thread, asks SdkPlugin to run the "startFromService"
 * method of the "ppush" plugin with this service as its Context. It tries up to three times, 15
 * seconds apart, and stops trying on the first success. After three failures it stops itself;
 * after a success the service keeps running.
 */
package com.talmevio.library.apppush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.talmevio.library.sdk.SdkPlugin;

public class AppService extends Service {
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("TAG", "AppService.start");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				boolean ret = false;
				while (true) {
					try {
						ret = SdkPlugin.runExistPluginWithMethod(
								AppService.this, "ppush", "startFromService",
								new Class<?>[] { Context.class },
								new Object[] { AppService.this });
						if (ret) {
							Log.e("TAG", "AppService.OK");
							break;
						} else {
							Log.e("TAG", "AppService.Failed");
						}

					} catch (Throwable e) {
						e.printStackTrace();
					}
					// A thrown exception counts as a failed attempt, just like a false result.
					// index reaches 3 after the third failure, so there are at most two 15-second
					// waits.
					index++;
					if (index >= 3) {
						break;
					}
					try {
						Thread.sleep(15000);
					} catch (InterruptedException e) {
					}
				}
				if (index >= 3) {
					AppService.this.stopSelf();
					Log.e("TAG", "AppService.stopSelf");
				}
			}
		}).start();
	}

}
