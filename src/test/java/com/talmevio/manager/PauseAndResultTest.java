/*
 * Steps through the pause menu and the result screen with taps at screen coordinates and checks
 * gameState after each. The tap at 50,60 opens the pause screen (3), whose buttons add ten seconds
 * and save the Time count, resume, or finish the activity. From the result screen, reached by
 * lose(), play again gives 6, going back gives -1 and buying time gives 2 with ten more seconds.
 * The last test checks that the shown score counts up to the grade and the rank and percent digits
 * derived from it.
 */
package com.talmevio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.GameTestBase;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class PauseAndResultTest extends GameTestBase {

	@Test
	public void pauseScreenAddsTimeResumesAndQuits() {
		launch();
		startPlay();
		int left = GameManager.leftTime;
		tap(50, 60);
		assertEquals(3, GameManager.gameState);
		// Adding time from the pause screen also resumes play, spends one time prop and saves the
		// count 1.
		tap(355, 685);
		assertEquals(2, GameManager.gameState);
		assertEquals(left + 10, GameManager.leftTime);
		assertEquals(1, BaseActivity.sp.getInt("Time"));
		tap(50, 60);
		// The resume button, back to play with no change to time.
		tap(125, 685);
		assertEquals(2, GameManager.gameState);
		tap(50, 60);
		tap(430, 40);
		// Lets posted work run before isFinishing is checked.
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resultScreenPlaysAgainGoesBackOrBuysTime() {
		launch();
		lose();
		tap(270, 725);
		assertEquals(6, GameManager.gameState);
		lose();
		tap(80, 725);
		assertEquals(-1, GameManager.gameState);
		lose();
		int left = GameManager.leftTime;
		tap(240, 605);
		assertEquals(2, GameManager.gameState);
		assertEquals(left + 10, GameManager.leftTime);
		// Times counts the time bought, here one.
		assertEquals(1, GameManager.Times);
	}

	@Test
	public void resultCountsScoreUpAndDerivesRankAndPercent() throws Exception {
		launch();
		lose();
		Field grade = GameManager.class.getDeclaredField("grade");
		grade.setAccessible(true);
		// Grade is set after the loss, so the result screen has to count tempGrade up to 8000 over
		// the draws below.
		grade.setInt(game, 8000);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565));
		// Sixty frames are enough for the count-up to reach 8000.
		for (int i = 0; i < 60; i++) {
			game.draw(canvas);
		}
		Object result = field("gameResult");
		Field temp = result.getClass().getDeclaredField("tempGrade");
		temp.setAccessible(true);
		assertEquals(8000, temp.getInt(result));
		// Rank 100000 + 2 * 12341 = 124682 and percent 10 + 5 = 15, digits least significant first.
		assertEquals("[2, 8, 6, 4, 2, 1]", Arrays.toString((int[]) field("ming")));
		assertEquals("[5, 1]", Arrays.toString((int[]) field("percent")));
	}

	/** Runs the clock out and lands on the result screen as a declined revive does. */
	private void lose() {
		startPlay();
		// Update handles 4 as the run-out clock; setting 5 by hand then skips the revive dialog
		// that PlayTest clicks through.
		GameManager.gameState = 4;
		game.update();
		GameManager.gameState = 5;
	}
}
