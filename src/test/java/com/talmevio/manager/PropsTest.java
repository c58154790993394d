/*
 * Checks the props bar: the time prop at 405,80 adds ten seconds and saves the count; the hint at
 * 152,715 marks the one joinable pair; refresh at 320,715 reshuffles the same tiles, even when
 * only the last column is left. With no hints left the hint button opens PayDialog1, whose confirm
 * reaches SDKCore, is answered unpaid and returns to play.
 */
package com.talmevio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.widget.ImageView;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.Dialog.PayDialog1;
import com.talmevio.GameTestBase;
import com.talmevio.mmdllk.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PropsTest extends GameTestBase {

	@Test
	public void timePropAddsTenSecondsAndSavesTheCount() {
		launch();
		startPlay();
		int left = GameManager.leftTime;
		tap(405, 80);
		assertEquals(left + 10, GameManager.leftTime);
		assertEquals(1, GameManager.Times);
		assertEquals(1, BaseActivity.sp.getInt("Time"));
	}

	@Test
	public void hintMarksTheJoinablePair() throws Exception {
		launch();
		startPlay();
		// Kind 3 at 1,1 and 3,3 is the only pair; the lone kind-5 tile can't join.
		board(new int[] {1, 1, 3}, new int[] {3, 3, 3}, new int[] {2, 2, 5});
		game.update();
		idle();
		tap(152, 715);
		Object hint = game.mHintPoint;
		assertEquals(1, hintField(hint, "type"));
		assertEquals(new Point(1, 1), hintField(hint, "p1"));
		assertEquals(new Point(3, 3), hintField(hint, "p2"));
		assertEquals(1, BaseActivity.sp.getInt("Hint"));
	}

	@Test
	public void refreshReshufflesTheSameTiles() throws Exception {
		launch();
		startPlay();
		// The test keeps this array and expects refresh to shuffle it in place, so the later
		// checksums read the shuffled board.
		int[][] map = (int[][]) field("map");
		int before = checksum(map);
		tap(320, 715);
		assertEquals(before, checksum(map));
		// The launched count of 2 drops to 1, which is saved; the second refresh below takes it to
		// 0.
		assertEquals(1, BaseActivity.sp.getInt("Refresh"));
		// Only the last column left: the shuffle must still find tiles to swap.
		board(new int[] {1, 4, 6}, new int[] {2, 4, 6});
		tap(320, 715);
		// Two kind-6 tiles, 6 + 6 = 12, must still be there after the shuffle.
		assertEquals(12, checksum(map));
		assertEquals(0, GameManager.Refresh);
	}

	@Test
	public void emptyHintOffersPayDialogThatFallsBackToPlay() {
		launch();
		startPlay();
		// No hints left, so the hint tap offers a purchase instead.
		GameManager.Tips = 0;
		tap(152, 715);
		idle();
		PayDialog1 dialog = (PayDialog1) ShadowDialog.getLatestDialog();
		ImageView icon = (ImageView) dialog.findViewById(R.id.iv_icon1);
		// The shadow gives the resource ID the icon's drawable was made from.
		assertEquals(R.drawable.dialog1_tishidaoju, shadowOf(icon.getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.btn_comfirm).performClick();
		idle();
		// setPaid was never called, so SDKCore logged an unpaid answer.
		assertTrue(ShadowLog.getLogsForTag("SDKCore").toString().contains("unpaid"));
		assertEquals(2, GameManager.gameState);
		assertEquals(0, GameManager.Tips);
	}

	/**
	 * Sum of every tile kind on the map, 0 for empty cells; two kind-6 tiles give 12. Moving tiles
	 * leaves it unchanged, so a changed sum means tiles were added or lost.
	 */
	private static int checksum(int[][] map) {
		int sum = 0;
		for (int[] row : map) {
			for (int v : row) {
				sum += v;
			}
		}
		return sum;
	}

	/**
	 * Reads a private field of the hint by reflection; int fields come back boxed, which is why
	 * the test compares them with assertEquals.
	 */
	private static Object hintField(Object hint, String name) throws Exception {
		Field f = hint.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(hint);
	}
}
