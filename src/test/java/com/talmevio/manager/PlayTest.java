/*
 * Plays the board through GameManager, with taps and board() placements from GameTestBase. board()
 * takes each tile as two map indices then a kind, so the sums of map cells below show which tiles
 * vanished: kind values remain for tiles left. The tests cover the lobby tap through ready-go into
 * level one, pairs joined by paths of at most two turns, combo scoring, a cleared board moving to
 * the next level with ten more seconds, and a run-out clock leading through the revive dialog to
 * the result screen.
 */
package com.talmevio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Button;

import com.talmevio.Dialog.FuhuoDialog;
import com.talmevio.GameTestBase;
import com.talmevio.mmdllk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayTest extends GameTestBase {

	@Test
	public void lobbyStartOpensReadyGoThenLevelOne() throws Exception {
		launch();
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 240, 400);
		// Polls up to 100 x 20 ms, since the lobby tap reaches state 6 after the touch returns.
		for (int i = 0; i < 100 && GameManager.gameState != 6; i++) {
			Thread.sleep(20);
		}
		game.update();
		assertEquals(1, GameManager.gameState);
		// Level one opens with xCount 6.
		assertEquals(6, GameManager.xCount);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565));
		// Thirty-one frames play out the ready-go sequence, after which update moves to play state
		// 2 with 40 seconds.
		for (int i = 0; i <= 30; i++) {
			game.draw(canvas);
		}
		game.update();
		assertEquals(2, GameManager.gameState);
		assertEquals(40, GameManager.leftTime);
	}

	@Test
	public void joinedPairsVanishAndCombosScore() throws Exception {
		launch();
		startPlay();
		// Two pairs of kinds 3 and 5, plus a kind-1 tile at 4,4 so the board is not cleared by the
		// joins.
		int[][] map = board(new int[] {1, 1, 3}, new int[] {1, 4, 3}, new int[] {2, 1, 5}, new int[] {2, 4, 5}, new int[] {4, 4, 1});
		tapTile(1, 1);
		tapTile(1, 4);
		assertEquals(0, map[1][1] + map[1][4]);
		tapTile(2, 1);
		tapTile(2, 4);
		assertEquals(0, map[2][1] + map[2][4]);
		// Two joins in quick succession are expected to give 37, the combo adding to the plain
		// pair score.
		assertEquals(37, field("grade"));
	}

	@Test
	public void pathsTakeAtMostTwoTurns() throws Exception {
		launch();
		startPlay();
		// Two turns through the empty border above row 1, around the tile between them.
		int[][] map = board(new int[] {1, 2, 4}, new int[] {1, 3, 6}, new int[] {1, 4, 4});
		tapTile(1, 2);
		tapTile(1, 4);
		// A sum of 0 means both tiles were removed.
		assertEquals(0, map[1][2] + map[1][4]);
		// Walled in above and below: the only way round needs three turns.
		map = board(new int[] {2, 1, 4}, new int[] {2, 2, 6}, new int[] {2, 3, 4},
				new int[] {1, 1, 7}, new int[] {1, 2, 8}, new int[] {1, 3, 9}, new int[] {3, 1, 7}, new int[] {3, 2, 8}, new int[] {3, 3, 9});
		tapTile(2, 1);
		tapTile(2, 3);
		// 4 + 4 = 8: both kind-4 tiles stayed, since a three-turn path is refused.
		assertEquals(8, map[2][1] + map[2][3]);
		// Different kinds never join, even side by side.
		map = board(new int[] {4, 1, 1}, new int[] {4, 2, 2});
		tapTile(4, 1);
		tapTile(4, 2);
		// 1 + 2 = 3: neither tile was removed.
		assertEquals(3, map[4][1] + map[4][2]);
	}

	@Test
	public void clearedBoardOpensNextLevelWithTenMoreSeconds() throws Exception {
		launch();
		startPlay();
		// The only pair on the board, so one join clears it.
		board(new int[] {1, 1, 2}, new int[] {1, 2, 2});
		int left = GameManager.leftTime;
		tapTile(1, 1);
		tapTile(1, 2);
		game.update();
		// The update and idle let the next level be set up before the checks; level two opens with
		// xCount 8.
		idle();
		assertEquals(left + 10, GameManager.leftTime);
		assertEquals(1, GameManager.gameState);
		assertEquals(8, GameManager.xCount);
	}

	@Test
	public void countdownEndsInLossAndDeclinedReviveShowsResult() throws Exception {
		launch();
		startPlay();
		GameManager.leftTime = 0;
		// The one-second wait lets update see a countdown tick with no time left.
		Thread.sleep(1000);
		game.update();
		idle();
		assertEquals(-2, GameManager.gameState);
		FuhuoDialog dialog = (FuhuoDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((Button) dialog.findViewById(R.id.btn_close)).performClick();
		idle();
		// Closing the revive offer lands on the result screen, 5.
		assertEquals(5, GameManager.gameState);
		assertNotEquals(true, dialog.isShowing());
	}
}
