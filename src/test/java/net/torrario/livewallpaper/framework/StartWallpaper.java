/*
 * Runs the wallpaper as a demonstration and checks nothing. It shows the wallpaper, drops a
 * character with a tap, scrolls to the right edge, and finally renders the settings activity. Each
 * stage's frame goes through save, so the saved images follow the same order.
 */
package net.torrario.livewallpaper.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import net.torrario.livewallpaper.himegoto_00.LiveWallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: does the system's part for the wallpaper and saves its frames as PNG files
 * under target/. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {

	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost();
		save(host.show(), "frame-shown.png");

		host.touch(MotionEvent.ACTION_DOWN, 100, 150);
		host.touch(MotionEvent.ACTION_UP, 100, 150);
		// Twenty frames after the tap the character is still falling. awaitIdle then lets it
		// finish before the scroll.
		save(host.awaitFrames(20), "frame-character.png");
		host.awaitIdle();

		host.engine.onOffsetsChanged(1.0f, 0.5f, 0, 0, 0, 0);
		save(host.awaitIdle(), "frame-scrolled.png");

		// the wallpaper picker opens the settings screen
		View screen = Robolectric.setupActivity(LiveWallpaperSettings.class).getWindow().getDecorView();
		// The bitmap takes the decor view's size as laid out by setupActivity, and the view is
		// then drawn into it.
		Bitmap settings = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(settings));
		save(settings, "settings.png");
	}

	static void save(Bitmap frame, String name) throws Exception {
		// The relative path resolves against the working directory, and FileOutputStream fails if
		// target/ does not exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getAbsolutePath());
	}
}
