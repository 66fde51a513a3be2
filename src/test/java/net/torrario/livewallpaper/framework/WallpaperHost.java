/*
 * The engine draws into one shared bitmap through lockCanvas and posts through
 * unlockCanvasAndPost, which copies that bitmap into shown and counts the frame. awaitFrames waits
 * on that count through this object's monitor, while awaitIdle joins the engine's drawing thread
 * instead. The constructor plays the system's callbacks in their order, and show and touch then
 * trigger drawing.
 */
package net.torrario.livewallpaper.framework;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part for the wallpaper, as the start example and the tests need it: starts
 * LiveWallpaperService, takes its engine, gives it a surface of the display size and passes on the
 * engine's callbacks. Robolectric attaches no engine to a window, so the surface is a bitmap.
 */
public class WallpaperHost extends BaseSurfaceHolder {
	public final LiveWallpaperService service;
	public final LiveWallpaperService.LiveEngine engine;
	final Bitmap bitmap;		/* the frame being drawn */
	Bitmap shown;				/* the last frame posted */
	int posted;					/* frames posted so far */

	public WallpaperHost() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = (LiveWallpaperService.LiveEngine) service.onCreateEngine();
		int width = service.drawCanvas.screenWidth;
		int height = service.drawCanvas.screenHeight;
		bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		// Setting the holder before onCreate makes the engine lock and post on this host instead
		// of a real surface.
		ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
		engine.onCreate(this);
		// The system's order is kept: the surface is created first, then given the display size
		// and format.
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
	}

	/** Shows the wallpaper and waits until its drawing thread stops. */
	public Bitmap show() throws InterruptedException {
		engine.onVisibilityChanged(true);
		return awaitIdle();
	}

	/** Waits until the drawing thread stops and returns the last frame. */
	public Bitmap awaitIdle() throws InterruptedException {
		if (engine.drawThread != null)
			engine.drawThread.join(60000);
		return shown;
	}

	/** Waits until count more frames are posted and returns the last one. */
	public synchronized Bitmap awaitFrames(int count) throws InterruptedException {
		int until = posted + count;
		// The loop re-checks after each wake, because notifyAll wakes waiters for every posted
		// frame.
		while (posted < until)
			wait();
		return shown;
	}

	public void touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0, which is enough for the engine's touch
		// handling here.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Override
	public Canvas lockCanvas() {
		// Every frame draws into the same bitmap, and nothing clears it between frames.
		return new Canvas(bitmap);
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		// An immutable copy keeps a frame a test holds from changing as later frames draw.
		shown = bitmap.copy(Config.ARGB_8888, false);
		posted++;
		notifyAll();
	}

	@Override
	public void onUpdateSurface() {
	}

	@Override
	public void onRelayoutContainer() {
	}

	@Override
	public boolean onAllowLockCanvas() {
		// Always allowing the lock lets the engine draw at any time.
		return true;
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
