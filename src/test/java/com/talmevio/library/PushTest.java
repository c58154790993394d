/*
 * Checks that creating AppService logs "AppService.start" then "AppService.OK" under tag "TAG",
 * with no retries in between, and that SdkPlugin gives false for a plugin name it has no entry
 * for.
 */
package com.talmevio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.talmevio.library.apppush.AppService;
import com.talmevio.library.sdk.SdkPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void serviceStartsPushPluginOnFirstTry() throws Exception {
		Robolectric.buildService(AppService.class).create();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TAG");
		// Polls for up to 100 x 50 ms, five seconds, because the two log lines may come after
		// create returns; it stops as soon as two are there.
		for (int i = 0; i < 100 && logs.size() < 2; i++) {
			Thread.sleep(50);
			logs = ShadowLog.getLogsForTag("TAG");
		}
		// Index 0 and 1 fix the order: start, then OK straight away, so the first try succeeded.
		assertEquals("AppService.start", logs.get(0).msg);
		assertEquals("AppService.OK", logs.get(1).msg);
	}

	@Test
	public void pluginMissingFromManifestIsNotRun() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(SdkPlugin.runExistPluginWithMethod(context, "nosuch", "startFromService",
				new Class<?>[] { Context.class }, new Object[] { context }));
	}
}
