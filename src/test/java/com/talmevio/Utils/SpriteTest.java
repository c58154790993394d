/*
 * Checks that a Sprite over a 410x47 strip steps through its ten 41-pixel cells, one per draw,
 * comparing each drawn frame pixel for pixel with the same region cut from the bitmap
 * BitmapManager returns for that resource, and that its state turns from 0 to 1 only after the
 * tenth cell.
 */
package com.talmevio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.talmevio.manager.BitmapManager;
import com.talmevio.mmdllk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	@Test
	public void drawsEachCellInTurnThenEnds() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Ten cells across 410 pixels gives the 41x47 cell size the frames below are drawn at.
		Sprite sprite = new Sprite(ctx, R.drawable.game_conn_txt, new Rect(0, 0, 410, 47), 10, 1);
		Bitmap sheet = BitmapManager.getInstance().getBitmap(ctx, R.drawable.game_conn_txt);
		for (int i = 0; i < 10; i++) {
			assertEquals(0, sprite.getState());
			Bitmap frame = Bitmap.createBitmap(41, 47, Bitmap.Config.ARGB_8888);
			sprite.draw(new Canvas(frame), new Rect(0, 0, 41, 47), null);
			// Cell i starts at x = i * 41, so i = 3 reads columns 123 to 163; the copy gives it
			// the same ARGB_8888 config as the frame so sameAs can match.
			Bitmap cell = Bitmap.createBitmap(sheet, i * 41, 0, 41, 47).copy(Bitmap.Config.ARGB_8888, false);
			assertTrue("frame " + i, cell.sameAs(frame));
			Thread.sleep(15);
		}
		// State 1 is the ended state, reached only once the last cell has been drawn.
		assertEquals(1, sprite.getState());
	}
}
