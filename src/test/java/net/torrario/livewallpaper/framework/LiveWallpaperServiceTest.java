/*
 * Drives the service's engine through WallpaperHost and checks the frames it posts. The tests
 * cover the fade-in, panning by launcher offsets or finger drag, and characters that taps drop,
 * which fall and then vanish. They also cover background changes by a second finger or a timer,
 * rescaling on a surface change, and a calendar rebuild when the day rolls over. Each test gets a
 * fresh host. Preferences are committed synchronously through setting() before the touch or wait
 * that depends on them.
 */
package net.torrario.livewallpaper.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
	WallpaperHost host;
	DrawCanvas drawCanvas;

	@Before
	public void start() {
		host = new WallpaperHost();
		drawCanvas = host.service.drawCanvas;
	}

	@After
	public void stop() throws InterruptedException {
		// Letting the drawing thread finish keeps it from drawing into the next test's objects.
		host.awaitIdle();
	}

	@Test
	public void startAndDraw() throws Exception {
		assertEquals(470, drawCanvas.background_image.getHeight());
		Bitmap frame = host.show();
		// the fade-in takes 51 frames, and one more frame is drawn before the thread stops
		assertEquals(52, host.posted);
		assertEquals(255, drawCanvas.getBGAlpha());
		// Right after start the view is centred: it shows the background from (width - 320) / 2.
		assertShows(frame, (drawCanvas.getBGimageWidth() - 320) / 2);
		int today = host.service.calendarCanvas.getDay();
		int[] cell = CalendarCanvasTest.onesDigit(320, 470, today);
		// The calendar is composed onto the frame, with today's ones digit in the colour of the
		// "w" drawable.
		assertEquals(CalendarCanvasTest.digitColor(host.service, "w", today % 10), frame.getPixel(cell[0], cell[1]));
	}

	@Test
	public void hidingStopsDrawingAndDestroyEndsTimer() throws Exception {
		tap(100, 150);
		host.awaitFrames(1);
		// Hiding the wallpaper after one frame ends the drawing thread while the character is
		// still visible.
		host.engine.onVisibilityChanged(false);
		host.awaitIdle();
		assertEquals(1, characters());

		Thread last = host.engine.drawThread;
		host.engine.onDestroy();
		// Ten minutes of main-looper time start no new drawing thread once the engine is
		// destroyed.
		ShadowLooper.idleMainLooper(600000, TimeUnit.MILLISECONDS);
		assertSame(last, host.engine.drawThread);
	}

	@Test
	public void launcherOffsetsPan() throws Exception {
		host.show();
		// Offset 0 shows the background's left edge and offset 1 shows its right edge.
		host.engine.onOffsetsChanged(0f, 0.5f, 0, 0, 0, 0);
		assertShows(host.awaitIdle(), 0);
		host.engine.onOffsetsChanged(1f, 0.5f, 0, 0, 0, 0);
		assertShows(host.awaitIdle(), drawCanvas.getBGimageWidth() - 320);
	}

	@Test
	public void fingerDragPansClampedAndOffsetsNoLonger() throws Exception {
		// Swipe type "1" makes the engine pan by finger drag.
		setting("swipetype", "1");
		host.touch(MotionEvent.ACTION_DOWN, 200, 150);
		host.touch(MotionEvent.ACTION_MOVE, 100, 150);
		// Moving 100 px left from the centred 0.5 raises the offset by 100 divided by the
		// background's width.
		assertEquals(0.5f + 100f / drawCanvas.getBGimageWidth(), host.engine.xoffset, 0.0001f);
		host.touch(MotionEvent.ACTION_MOVE, -3000, 150);
		// Dragging far past either edge clamps the offset to the range 0 to 1.
		assertEquals(1f, host.engine.xoffset, 0f);
		host.touch(MotionEvent.ACTION_MOVE, 3000, 150);
		assertEquals(0f, host.engine.xoffset, 0f);
		// With drag panning on, launcher offsets are ignored, and the view stays at offset 0 from
		// the last drag.
		host.engine.onOffsetsChanged(0.7f, 0.5f, 0, 0, 0, 0);
		assertShows(host.awaitIdle(), 0);
	}

	@Test
	public void tapDropsCharacterThatFallsAndIsCleared() throws Exception {
		tap(100, 150);
		assertEquals(1, characters());
		ImageClass character = drawCanvas.images[0];
		// The character is centred horizontally on the tap.
		assertEquals(100, character.xpos + character.bitmapimage.getWidth() / 2);
		// sdchar_size 1 scales the 60 px picture by (320 + 470) / (60 + 80 * 8), to 67.7 px
		assertEquals(68, character.bitmapimage.getWidth());

		host.touch(MotionEvent.ACTION_DOWN, 100, 150);
		// A down-up pair that moves 20 px drops no second character.
		host.touch(MotionEvent.ACTION_UP, 120, 150);
		assertEquals(1, characters());

		// By the time the drawing thread stops, the character has fallen and been cleared.
		host.awaitIdle();
		assertEquals(0, characters());
	}

	@Test
	public void characterSizeAndCountFollowSettings() throws Exception {
		// Size "0" keeps the picture's 60 px width, and a count limit of one keeps the second tap
		// from adding a character.
		setting("sdchar_size", "0");
		setting("sdcharcountmax", "1");
		tap(100, 150);
		tap(200, 150);
		assertEquals(1, characters());
		assertEquals(60, drawCanvas.images[0].bitmapimage.getWidth());
	}

	@Test
	public void secondFingerChangesBackgroundOnceNoCharacterIsLeft() throws Exception {
		host.show();
		String first = drawCanvas.bgfilename;
		tap(100, 150);
		host.touch(MotionEvent.ACTION_DOWN, 100, 150);
		// A second finger lifting asks for a new background, but the change waits while a
		// character is still visible.
		host.touch(MotionEvent.ACTION_POINTER_UP, 100, 150);
		host.touch(MotionEvent.ACTION_UP, 100, 150);
		assertEquals(1, characters());
		host.awaitFrames(2);
		assertSame(first, drawCanvas.bgfilename);

		host.awaitIdle();
		// assertNotSame compares references, so any newly chosen file name passes.
		assertNotSame(first, drawCanvas.bgfilename);

		// with a single background that one stays, and drawing still ends
		String only = drawCanvas.bgfilename;
		// With a one-entry list, a change request must keep that entry and still let the drawing
		// thread end.
		drawCanvas.bgfilenameList = new ArrayList<String>(Arrays.asList(only));
		host.touch(MotionEvent.ACTION_POINTER_UP, 100, 150);
		host.awaitIdle();
		assertFalse(host.engine.drawThread.isAlive());
		assertSame(only, drawCanvas.bgfilename);
	}

	@Test
	public void timerChangesBackgroundEachPeriodUntilZero() throws Exception {
		// The interval is in milliseconds, and its timer runs on the main looper, which
		// idleMainLooper advances.
		setting("bgchangetime", "1000");
		host.show();
		for (int period = 0; period < 2; period++) {
			String before = drawCanvas.bgfilename;
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			host.awaitIdle();
			assertNotSame(before, drawCanvas.bgfilename);
		}
		// "0" turns the timer off, so ten minutes of looper time start no new drawing thread.
		setting("bgchangetime", "0");
		Thread last = host.engine.drawThread;
		ShadowLooper.idleMainLooper(600000, TimeUnit.MILLISECONDS);
		assertSame(last, host.engine.drawThread);
	}

	@Test
	public void surfaceChangeRescalesBackgroundAndCalendar() {
		// Swapping the sizes to 470 wide by 320 high puts the surface in landscape.
		host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, 470, 320);
		assertEquals(320, drawCanvas.background_image.getHeight());
		// landscape: the panel fills the lower left half only
		Bitmap calendar = host.service.calendarCanvas.calendarBitmap;
		assertEquals(470, calendar.getWidth());
		// In landscape the lower right is transparent, while the lower left holds the panel.
		assertEquals(0, calendar.getPixel(400, 250));
		assertNotEquals(0, calendar.getPixel(60, 250));
	}

	@Test
	public void dayChangeWhileDrawingRebuildsCalendar() throws Exception {
		Bitmap before = host.service.calendarCanvas.calendarBitmap;
		// Day 0 matches no real day, so the next drawing pass sees a change and rebuilds the
		// calendar bitmap.
		host.engine.day = 0;
		host.show();
		assertNotSame(before, host.service.calendarCanvas.calendarBitmap);
		assertEquals(host.service.calendarCanvas.getDay(), host.engine.day);
	}

	/** The frame's middle row is the background's, from srcLeft on. */
	void assertShows(Bitmap frame, int srcLeft) {
		// Row 235 is the middle of the 470-pixel height, where the calendar panel does not reach.
		for (int x = 0; x < 320; x++)
			assertEquals("x=" + x, drawCanvas.background_image.getPixel(srcLeft + x, 235), frame.getPixel(x, 235));
	}

	void tap(float x, float y) {
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.touch(MotionEvent.ACTION_UP, x, y);
	}

	void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(host.service.getApplicationContext())
				.edit().putString(key, value).commit();
	}

	/**
	 * images is a pool of slots, so only the visible ones count as characters on screen.
	 */
	int characters() {
		int count = 0;
		for (ImageClass image : drawCanvas.images)
			if (image.visible)
				count++;
		return count;
	}
}
