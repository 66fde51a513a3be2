/*
 * Checks the month grid that CalendarCanvas draws into its bitmap on a 320 by 470 portrait
 * surface. Each day's digits must sit in the column of its weekday and match the colour of the
 * digit drawable the calendar should pick. onesDigit recomputes where a day's cell lies, and
 * digitColor samples the expected drawable. LiveWallpaperServiceTest and LiveWallpaperSettingsTest
 * reuse both helpers. The tests read the real clock, so they cover whatever month they run in.
 */
package net.torrario.livewallpaper.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarCanvasTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void monthGridInWeekdayColumnsAndColours() {
		CalendarCanvas calendar = new CalendarCanvas(context, 320, 470);
		Calendar first = Calendar.getInstance();
		int today = first.get(Calendar.DAY_OF_MONTH);
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1, so skip counts the empty cells before day 1. A month starting on a
		// Wednesday (4) gives skip 3.
		int skip = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			// Worked example: with skip 3, day 5 gives (3 + 4) % 7 = 0, the Sunday column, so it
			// takes family "r".
			int column = (skip + day - 1) % 7;
			// Today's family "w" wins over the weekday families. Column 0 takes "r", column 6
			// takes "b", and every other column takes "g".
			String family = day == today ? "w" : column == 0 ? "r" : column == 6 ? "b" : "g";
			int[] ones = onesDigit(320, 470, day);
			assertEquals("day " + day, digitColor(context, family, day % 10),
					calendar.calendarBitmap.getPixel(ones[0], ones[1]));
			// The tens digit of a two-digit day is expected one 12-pixel step to the left of the
			// ones digit, which matches the 12-pixel width of the digit drawables that
			// FrameworkTest checks.
			if (day >= 10)
				assertEquals("day " + day, digitColor(context, family, day / 10),
						calendar.calendarBitmap.getPixel(ones[0] - 12, ones[1]));
		}
	}

	@Test
	public void textCalendarColoursToday() {
		CalendarCanvas calendar = new CalendarCanvas(context, 320, 470);
		// Redraws the panel through the text path, so the check below looks for gray pixels
		// instead of comparing against drawables.
		calendar.bodyMakeText();
		int[] ones = onesDigit(320, 470, calendar.getDay());
		// the text is antialiased over the panel's tint: today's digits are the only light gray
		boolean white = false;
		// A 40 by 40 window around the ones-digit point is wide enough to also cover the tens
		// digit of a two-digit day.
		for (int x = ones[0] - 20; x < ones[0] + 20; x++)
			for (int y = ones[1] - 10; y < ones[1] + 30; y++) {
				int pixel = calendar.calendarBitmap.getPixel(x, y);
				// A pixel counts only when its three channels are equal and above 128, which the
				// panel's tint never gives.
				white |= Color.red(pixel) > 128 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
			}
		assertTrue(white);
	}

	/** A point inside the ones digit of the day's cell, in the portrait layout. */
	static int[] onesDigit(int width, int height, int day) {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The cell index counts from the grid's top-left cell. For a month starting on a
		// Wednesday, day 10 is cell 12: row 1, column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		// Integer division matters here: 320 / 10 = 32 and 470 / 5 * 3 = 282, so cells are about
		// 36.57 wide and (470 - 47 - 282) / 6 = 23.5 high.
		float left = width / 10;
		float top = height / 5 * 3;
		float cellWidth = (width - 2 * left) / 7;
		// six week rows, as a 31-day month that starts on a Friday needs
		float cellHeight = (height - height / 10 - top) / 6;
		// For width 320 this is (int) 18.28 / 10 = 1, the inset of a digit inside its cell.
		int margin = (int) ((width - 2 * left) / 14) / 10;
		int x = (int) (cell % 7 * cellWidth + left + margin);
		int y = (int) (cell / 7 * cellHeight + top + margin * 2);
		// The +18, +8 offset moves from the cell's corner into the stroke of its ones digit.
		return new int[] { x + 18, y + 8 };
	}

	/** The colour of the digit drawable, e.g. "w" and 5 for today's 5. */
	static int digitColor(Context context, String family, int digit) {
		// Pixel (6, 8) of the drawable serves as that digit's colour, and the grid check compares
		// frame pixels against it.
		return new Drawable(context).getDrawableImage(family + digit).getPixel(6, 8);
	}
}
