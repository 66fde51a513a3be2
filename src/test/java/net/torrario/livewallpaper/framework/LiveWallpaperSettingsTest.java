/*
 * Opens the real settings activity next to a running engine and checks that a choice made there
 * changes the next drawn frame through the shared preferences alone.
 */
package net.torrario.livewallpaper.framework;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.preference.ListPreference;

import net.torrario.livewallpaper.himegoto_00.LiveWallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperSettingsTest {

	@Test
	public void choiceReachesRunningEngine() throws Exception {
		WallpaperHost host = new WallpaperHost();
		host.show();
		LiveWallpaperSettings screen = Robolectric.setupActivity(LiveWallpaperSettings.class);
		assertEquals(5, screen.getPreferenceScreen().getPreferenceCount());

		((ListPreference) screen.findPreference("calendarvisible")).setValue("1");
		// After calendarvisible is set to "1", the next showing is expected to draw without the
		// calendar.
		Bitmap frame = host.show();
		int[] today = CalendarCanvasTest.onesDigit(320, 470, host.service.calendarCanvas.getDay());
		Bitmap background = host.service.drawCanvas.background_image;
		int srcLeft = (background.getWidth() - 320) / 2;
		// Where today's digit was drawn, the frame must now equal the centred background pixel.
		assertEquals(background.getPixel(srcLeft + today[0], today[1]), frame.getPixel(today[0], today[1]));
	}
}
