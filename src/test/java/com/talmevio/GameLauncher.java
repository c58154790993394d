/*
 * Renders one frame of the game off-screen. The media provider gives every sound a 200 ms length
 * so loading music under the shadow player does not fail. The main looper is drained so posted
 * startup work runs. The game manager then draws into a 480x800 bitmap that is saved as a PNG.
 */
package com.talmevio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.talmevio.Activity.PlayGameActivity;
import com.talmevio.view.GameView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric, its host here: launches and resumes PlayGameActivity, then
 * saves what GameView shows to target/game-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Robolectric.buildActivity(PlayGameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// 480x800 matches the game's own coordinate space.
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		GameView.gameManager.draw(new Canvas(screen));
		File out = new File("target/game-screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// The quality value 100 is ignored for PNG, which is lossless.
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Game screen saved to " + out.getAbsolutePath());
	}
}
