/*
 * Checks the framework's loaders and character drawing against the app's real assets and
 * drawables. Assets lists files by name prefix, decodes them in a requested config and returns
 * null for missing files. Drawable finds images by resource name and also reads asset files.
 * DrawCanvas draws a character loaded by file name, and the character moves down between frames.
 */
package net.torrario.livewallpaper.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void assetsByPrefixAndMissingFiles() {
		Assets assets = new Assets(context);
		// Only the two files starting with "ev" match, in name order.
		assertEquals(Arrays.asList("ev01.png", "ev02.png"), assets.getFileList("ev"));
		assertEquals(Config.RGB_565, assets.getFileImage("ev01.png", Config.RGB_565).getConfig());
		assertTrue(Arrays.equals(new int[] { 400, 200 }, assets.getFileImageSize("ev01.png")));
		assertNull(assets.getFileImage("none.png"));
		// getNumberImage also yields null for this name, the same as a missing file.
		assertNull(assets.getNumberImage("1.png"));
	}

	@Test
	public void drawableByNameOrNull() {
		Drawable drawable = new Drawable(context);
		assertEquals(12, drawable.getDrawableImage("w1").getWidth());
		assertNull(drawable.getDrawableImage("none"));
		// Asset images read through Drawable come back in RGB_565.
		assertEquals(Config.RGB_565, drawable.getFileImage("ev02.png").getConfig());
	}

	@Test
	public void namedCharacterIsDrawnAndMoves() {
		DrawCanvas drawCanvas = new DrawCanvas(context, 320, 470);
		// createSettings sets up the image pool that createnewImage places the character into.
		drawCanvas.createSettings(4);
		drawCanvas.createnewImage("sd01.png", 100, 100);
		Bitmap frame = Bitmap.createBitmap(320, 470, Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		// A true result together with a non-transparent pixel at the character's position shows
		// that it was drawn.
		assertTrue(drawCanvas.drawFrontImage(canvas, 0.5f, 0.5f));
		assertNotEquals(0, frame.getPixel(100, 100));
		int ypos = drawCanvas.images[0].ypos;
		drawCanvas.drawFrontImage(canvas, 0.5f, 0.5f);
		// Each further frame increases ypos, so the character moves down the screen.
		assertTrue(drawCanvas.images[0].ypos > ypos);
	}
}
