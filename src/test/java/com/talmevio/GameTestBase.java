package com.talmevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.talmevio.Activity.BaseActivity;
import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.manager.GameManager;
import com.talmevio.mmdllk.R;
import com.talmevio.view.GameView;
import com.umeng.analytics.MobclickAgent;

import cn.uc.paysdk.SDKCore;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches the game as a new process would and drives it through GameView's touch routing, in the
 * game's 480x800 coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected PlayGameActivity activity;
	protected GameManager game;
	protected GameView view;

	/**
	 * Also called mid-test to act as a restart. SharedPreferences are not cleared, so a relaunch
	 * reads back earlier saves.
	 */
	@Before
	public void newProcess() throws Exception {
		// Statics outlive a test in this JVM; a new process starts with them as declared.
		Field first = BaseActivity.class.getDeclaredField("isFirst");
		first.setAccessible(true);
		first.setBoolean(null, true);
		MobclickAgent.setConfigParams("ad_spot_switch", null);
		SDKCore.setPaid(false);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	protected PlayGameActivity launch() {
		activity = Robolectric.buildActivity(PlayGameActivity.class).setup().get();
		game = GameView.gameManager;
		view = (GameView) activity.findViewById(R.id.game_view);
		return activity;
	}

	protected void touch(int action, int x, int y) {
		// +0.5 aims at the middle of a game unit, so scaling back does not land on a neighbouring
		// coordinate.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, (float) ((x + 0.5) / GameView.scaleX),
				(float) ((y + 0.5) / GameView.scaleY), 0));
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the tile at board row and column (1-based, as GameManager's map). */
	protected void tapTile(int row, int col) {
		tap(GameManager.leftside + (col - 1) * GameManager.iconX + 35, GameManager.topside + (row - 1) * GameManager.iconY + 34);
	}

	/** Opens level 1 the way the lobby's start does, past the ready/go curtain. */
	protected void startPlay() {
		GameManager.gameState = 6;
		game.update();
		GameManager.gameState = 2;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Object field(String name) throws Exception {
		Field f = GameManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	/** Empties the board and places the given tiles: {row, col, kind} each. */
	protected int[][] board(int[]... tiles) throws Exception {
		// map is the game's live array, so these writes change the board directly.
		int[][] map = (int[][]) field("map");
		for (int[] row : map) {
			java.util.Arrays.fill(row, 0);
		}
		for (int[] t : tiles) {
			// Indexes map as [row][col], 1-based like tapTile. Kind 0 is the empty cell used to
			// clear the board.
			map[t[0]][t[1]] = t[2];
		}
		return map;
	}
}
