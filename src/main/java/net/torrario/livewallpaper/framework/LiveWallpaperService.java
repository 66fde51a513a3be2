/*
 * Runs a live wallpaper whose engine draws through two canvas helpers created at the display size
 * in onCreate. The engine loads its settings from default shared preferences and stays registered
 * for changes. A Handler timer periodically requests a new background. Touch, offset, visibility
 * and timer events all call threadOnStart, which starts a Drawer thread if none is running. That
 * thread locks the surface, fades the background in, then draws the background, front images and
 * calendar. It stops when nothing has changed. The UI thread and the Drawer communicate only
 * through the engine's shared flag and offset fields.
 */
package net.torrario.livewallpaper.framework;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class LiveWallpaperService extends WallpaperService {
    DrawCanvas drawCanvas;
    CalendarCanvas calendarCanvas;

    @Override
    public void onCreate() {
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        int width = dp.getWidth();
        int height = dp.getHeight();

        drawCanvas = new DrawCanvas(this, width, height);
        calendarCanvas = new CalendarCanvas(this,width,height);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("livepaper", "destory");
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveEngine();
    }

    public class LiveEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Controls the Drawer loop; setting it false makes the thread exit after its current
         * frame.
         */
        private volatile boolean visible;
        Canvas canvas = null;
        /**
         * Forces at least one redraw after a surface change, and is cleared after each drawn
         * frame.
         */
        private boolean lotate;
        /**
         * Holds drawFrontImage's last result and is set by a tap; while true, the loop keeps
         * drawing and no new background is created.
         */
        private boolean sdcharacter;
        private boolean settingtick;

        //現在のpositionXpositonを入れる

        boolean multitouchflg;
        float movestart_x;
        float movestart_y;
        float move_x;
        float move_y;
        boolean bgflag;
        float xoffset;
        float yoffset;

        /**
         * Background fade level, counting up by 5 until it reaches 255.
         */
        int bgalpha;
        int day;


        Thread drawThread;

        int width;
        int height;
        //Prefrenceから受け取った値をいれる
        int sdcharmax;
        float sdchar_size;
        int bgchangetime;
        int calendarvisible;
        int swipe;

        private final Handler handler = new Handler();
        private final Runnable threadTask = new Runnable() {
            public void run() {
                bgflag = true;
                threadOnStart();
                Log.v("bgchangetime", String.valueOf(bgchangetime));
                // Reposts itself so the background changes every bgchangetime milliseconds; zero
                // disables the timer.
                if (bgchangetime != 0)
                    handler.postDelayed(threadTask, bgchangetime);
            }
        };

        //コンストラクタ
        public LiveEngine() {
            //Prefrenceから値を取得
            SharedPreferences set = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this.getApplicationContext());
            // Registers for later changes, then replays each key through the listener to load the
            // current values.
            set.registerOnSharedPreferenceChangeListener(this);

            onSharedPreferenceChanged(set, "sdcharcountmax");
            onSharedPreferenceChanged(set, "sdchar_size");
            onSharedPreferenceChanged(set, "bgchangetime");
            onSharedPreferenceChanged(set, "calendarvisible");
            onSharedPreferenceChanged(set, "swipetype");
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.v("liveEngine", "OnCreate");

            visible = true;
            lotate = true;
            sdcharacter = false;
            settingtick = false;
            bgflag = true;

            xoffset = 0.5f;
            yoffset = 0.5f;

            //sdcharactersetteings
            drawCanvas.createSettings(sdcharmax);
            day = calendarCanvas.getDay();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.v("onVisibilitychange", String.valueOf(visible));

            // Restarts drawing when shown; hiding only clears the flag, which ends the loop.
            if (visible)
                threadOnStart();

            this.visible = visible;
        }

        @Override
        public void onDestroy() {
            // Removes the pending background timer and stops listening, so neither fires into a
            // destroyed engine.
            handler.removeCallbacks(threadTask);
            PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            Log.v("LiveEngien", "Destory");

        }


        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            visible = true;

        }


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            super.onSurfaceChanged(holder, format, width, height);

            //表示領域の大きさを保持
            drawCanvas.setDisplaySize(width, height);
            drawCanvas.bgImageSurfaceChange();
            calendarCanvas.setDisplaySize(width, height);
            callendarBodyMake();
            lotate = true;
        }

        private void callendarBodyMake() {
            calendarCanvas.bodyMakeImage();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Log.v("onSurface", "destory");
            visible = false;
            handler.removeCallbacks(threadTask);
        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            // Launcher offsets are used only in swipe mode 0; mode 1 moves xoffset from touch
            // drags instead.
            if (swipe == 0) {
                xoffset = xOffset;
                yoffset = yOffset;
            }
            threadOnStart();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            int moveend_x;
            int moveend_y;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    movestart_x = event.getX();
                    movestart_y = event.getY();
                    move_x = movestart_x;
                    move_y = movestart_y;
                    break;
                // Lifting a second finger requests a new background and marks the gesture, so the
                // final ACTION_UP neither counts as a tap nor adds a character.
                case MotionEvent.ACTION_POINTER_UP:
                    bgflag = true;
                    threadOnStart();
                    multitouchflg = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipe == 1)
                        swipeChangePost(event.getX(), event.getY());

                    threadOnStart();
                    break;
                case MotionEvent.ACTION_UP:
                    if (multitouchflg) {
                        multitouchflg = false;
                        break;
                    }

                    // Distance moved since ACTION_DOWN; under 20 pixels on both axes counts as a
                    // tap, and a tap adds a character at the touch point.
                    moveend_x = (int) (movestart_x - event.getX());
                    moveend_y = (int) (movestart_y - event.getY());
                    Log.v("touchevent", "actionup");
                    if (moveend_x < 20 && moveend_x > -20 && moveend_y < 20 && moveend_y > -20) {
                        Log.v("touchevent", "sdimage");
                        // A size of 0 selects the overload without a size argument.
                        if (sdchar_size == 0)
                            drawCanvas.createRandomAssetImage(event.getX(), event.getY(), "sd");
                        else
                            drawCanvas.createRandomAssetImage(event.getX(), event.getY(), "sd", sdchar_size);

                        sdcharacter = true;
                    }
                    threadOnStart();
                    break;
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
            // While this is true, the Drawer sleeps instead of drawing during the update.
            settingtick = true;
            if (key.equals("sdcharcountmax")) {
                // Values are stored as strings, so text that is not a number throws
                // NumberFormatException here.
                sdcharmax = Integer.parseInt(sharedPreferences.getString(key, "8"));
                drawCanvas.createSettings(sdcharmax);
            }
            if (key.equals("sdchar_size")) {
                sdchar_size = Float.parseFloat(sharedPreferences.getString(key, "1"));
                drawCanvas.createSettings(sdcharmax);
            }

            if (key.equals("bgchangetime")) {
                // The default of 600000 ms is ten minutes.
                bgchangetime = Integer.parseInt(sharedPreferences.getString(key, "600000"));


                // Removes the pending timer before reposting, so a change never leaves two timers
                // running.
                handler.removeCallbacks(threadTask);

                if (bgchangetime != 0) {
                    handler.postDelayed(threadTask, bgchangetime);
                }
            }

            if (key.equals("calendarvisible")) {
                calendarvisible = Integer.parseInt(sharedPreferences.getString(key, "0"));
            }

            if (key.equals("swipetype")) {
                swipe = Integer.parseInt(sharedPreferences.getString(key, "0"));
            }
            settingtick = false;


        }

        private void swipeChangePost(float xpos, float ypos) {
            // Horizontal drag since the last event, as a fraction of the background width; for
            // example, 100 pixels right over a 2000-pixel background moves xoffset from 0.5 to
            // 0.45, clamped to 0 to 1.
            float x = xpos - move_x;
            float offset = x / drawCanvas.getBGimageWidth();
            move_x += x;
            xoffset -= offset;

            if (xoffset > 1.0f)
                xoffset = 1.0f;
            else if (xoffset < 0.0f)
                xoffset = 0.0f;
        }

        public void threadOnStart() {
            // Keeps one Drawer at a time; while it is alive, callers rely on the shared fields to
            // change what it draws.
            if (drawThread == null || !drawThread.isAlive()) {
                drawThread = new Drawer();
                drawThread.start();
                Log.v("thread", "create");
            }
        }

        private class Drawer extends Thread {
            public void run() {
                // Last drawn offsets, used to detect whether the view has moved.
                float preOFfsetx = xoffset;
                float preOFfsety = yoffset;

                // Read only once per thread, so each date change after the thread starts rebuilds
                // the calendar body on every frame.
                int day_now = calendarCanvas.getDay();

                SurfaceHolder sh = getSurfaceHolder();
                visible = true;

                bgalpha = drawCanvas.getBGAlpha();

                while (visible) {
                    // Skips frames for one second at a time while preferences are being applied.
                    if (settingtick) {
                        try {
                            Thread.sleep(1000);
                            continue;
                        } catch (InterruptedException e) {

                        }
                    }
                    // A new background appears only when no characters are present, and bgalpha
                    // resets to 0 to start its fade-in.
                    if (bgflag && !sdcharacter) {
                        drawCanvas.bgImageCreate();
                        bgalpha = 0;
                        bgflag = false;
                    }

                    if (day != day_now) {
                        callendarBodyMake();
                        day = calendarCanvas.getDay();
                    }

                    // Stops when offsets are unchanged, the fade is complete, no surface change is
                    // pending and no characters remain; one more frame is drawn before the loop
                    // condition is checked.
                    if (xoffset == preOFfsetx && yoffset == preOFfsety && bgalpha >= 255 && !lotate) {
                        if (!sdcharacter)
                            visible = false;

                    }

                    Canvas canvas;
                    try {

                        canvas = sh.lockCanvas();
                        // A null canvas means the surface is not ready, so the loop simply tries
                        // again.
                        if (canvas == null)
                            continue;

                    } catch (IllegalStateException e) {
                        Log.v("canvas", "illegalStateException");
                        visible = false;
                        continue;
                    }

                    // From 0, the fade reaches 255 after 51 frames.
                    if (bgalpha < 255) {
                        bgalpha += 5;
                        drawCanvas.setBGAlpha(bgalpha);
                    }
                    //表示領域の大きさ分を塗りつぶす。
                    drawCanvas.drawBackGround(canvas, xoffset, yoffset);
                    sdcharacter = drawCanvas.drawFrontImage(canvas, xoffset, yoffset);

                    // A calendarvisible value of 0 means the calendar is shown.
                    if (calendarvisible == 0)
                        calendarCanvas.drawcalendar(canvas);

                    sh.unlockCanvasAndPost(canvas);
                    preOFfsetx = xoffset;
                    preOFfsety = yoffset;
                    // Saved after posting, so the next pass compares against what is on screen.
                    lotate = false;

                }

                Log.v("thread", "end");
            }

        }
    }

}
