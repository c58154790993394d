/*
 * Checks what launching sets up: starting props and music on a first start, a single render thread
 * across surface recreation, and saved values read back after a new process.
 */
package com.talmevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmevio.GameTestBase;
import com.talmevio.manager.GameManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameStartTest extends GameTestBase {

	@Test
	public void firstStartSeedsPropsAndShowsLobby() {
		launch();
		// A first start seeds two of each prop and saves the hint count under "Hint".
		assertEquals(2, GameManager.Tips);
		assertEquals(2, GameManager.Times);
		assertEquals(2, GameManager.Refresh);
		assertTrue(GameManager.musicState);
		assertEquals(2, BaseActivity.sp.getInt("Hint"));
		assertTrue(BaseActivity.sp.getBoolean("music"));
		assertEquals(-1, GameManager.gameState);
		// The Application registered the pay SDK's environment once, before any payment.
		assertEquals("[registerEnvironment]", ShadowLog.getLogsForTag("SDKCore").stream().map(l -> l.msg).toList().toString());
	}

	@Test
	public void quickLeaveAndReturnKeepsOneRenderThread() throws Exception {
		launch();
		Field thread = view.getClass().getDeclaredField("mThread");
		thread.setAccessible(true);
		// Calls the SurfaceHolder callbacks by hand; after each recreate or destroy, the old
		// render thread must have stopped.
		view.surfaceCreated(view.getHolder());
		Thread first = (Thread) thread.get(view);
		view.surfaceDestroyed(view.getHolder());
		view.surfaceCreated(view.getHolder());
		assertFalse(first.isAlive());
		view.surfaceDestroyed(view.getHolder());
		assertFalse(((Thread) thread.get(view)).isAlive());
	}

	@Test
	public void laterStartReadsSavedStateBack() throws Exception {
		launch();
		BaseActivity.sp.putInt("Hint", 7);
		BaseActivity.sp.putBoolean("music", false);
		BaseActivity.sp.commit();
		// newProcess resets the statics, so the next launch takes the later-start path and reads
		// the stored values.
		newProcess();
		launch();
		assertEquals(7, GameManager.Tips);
		// Times was never overwritten, so it still reads the seeded 2.
		assertEquals(2, GameManager.Times);
		assertEquals(false, GameManager.musicState);
	}
}
