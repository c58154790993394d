/*
 * Runs a game on a SurfaceView: a background thread repeatedly calls GameManager.update and then
 * draws the game into a fixed 480x800 off-screen bitmap, which is stretched onto the real screen.
 * Surface creation and destruction start and stop that thread through the shared volatile isRun
 * flag. Touches are routed to one of four GameManager handlers by GameManager.gameState. The
 * GameManager, scale factors and currentState are static, so constructing a new view replaces
 * them.
 */
package com.talmevio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talmevio.Utils.ScreenUtils;
import com.talmevio.manager.GameManager;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_GAMERUN = 5;
    public static GameManager gameManager;
    public static double scaleX;
    public static double scaleY;
    /**
     * Volatile so the render thread sees the false written by surfaceDestroyed on another thread
     * and leaves its loop.
     */
    static volatile boolean isRun = true;
    public static int currentState = -1;
    int lastTouchX = 0;
    int lastTouchY = 0;
    public long speedTime = 33;
    Context mContext = null;
    Bitmap mBmpScreenBuf = null;
    Canvas mCanvasScreenBuf = null;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    SurfaceHolder holder = null;
    Thread mThread = null;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.holder = getHolder();
        this.holder.addCallback(this);
        setZOrderOnTop(true);
        // With setZOrderOnTop, a translucent surface shows views behind it where the frame is
        // transparent.
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        currentState = STATE_GAMERUN;
        setFocusable(true);
        setFocusableInTouchMode(true);
        gameManager = new GameManager(context);
        getScreenSize(context);
        Log.i("SIZE", this.mScreenWidth + "+ " + this.mScreenHeight);
        try {
            // Every frame is drawn at this fixed 480x800 size in RGB_565, no matter what size the
            // device screen is.
            this.mBmpScreenBuf = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);
            this.mCanvasScreenBuf = new Canvas();
            this.mCanvasScreenBuf.setBitmap(this.mBmpScreenBuf);
            Log.i("GameView", "create screen buf success!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts so its loop does not exit at once. Every surface creation
        // starts a new render thread; surfaceDestroyed has already waited for the old one to end.
        isRun = true;
        mThread = new Thread(new MyThread());
        mThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared before join, so the loop can end after its current frame; join then
        // blocks until it does, and no frame is drawn after this method returns.
        isRun = false;
        try {
            mThread.join();
        } catch (InterruptedException ee) {
            ee.printStackTrace();
        }
    }

    public void draw() {
        // lockCanvas can return null when the surface cannot be drawn on; that frame is then
        // skipped.
        Canvas canvas = this.holder.lockCanvas(null);
        if (canvas != null) {
            try {
                // Only STATE_GAMERUN redraws the buffer. In any other state the last frame is scaled
                // and posted again.
                if (currentState == STATE_GAMERUN) {
                    this.mCanvasScreenBuf.clipRect(new Rect(0, 0, 480, 800));
                    gameManager.draw(this.mCanvasScreenBuf);
                }
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                // The source is scaled to the whole screen on each axis separately, so the aspect
                // ratio is not kept: on a 480x854 screen the width stays the same and the height
                // stretches by 854/800.
                canvas.drawBitmap(this.mBmpScreenBuf, new Rect(0, 0, 480, 800), new Rect(0, 0, this.mScreenWidth, this.mScreenHeight), paint);
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                // Posting in finally releases the surface lock even when drawing throws; otherwise
                // later lockCanvas calls would fail.
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public boolean onKey(View v, int key, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view consumes every touch, even in states with no handler, where the event is
        // dropped.
        if (GameManager.gameState == 2) {
            gameManager.onTouchEvent(event);
        } else if (GameManager.gameState == 3) {
            gameManager.onPauseTouchEvent(event);
        } else if (GameManager.gameState == 5) {
            gameManager.onGameResultTouchEvent(event);
        } else if (GameManager.gameState == -1) {
            gameManager.onStartTouchEvent(event);
        }
        return true;
    }

    class MyThread implements Runnable {
        @Override
        public void run() {
            long start = 0;
            while (GameView.isRun) {
                try {
                    start = System.currentTimeMillis();
                    GameView.gameManager.update();
                    GameView.this.draw();
                    long end = System.currentTimeMillis() - start;
                    // Aims at about 16 ms per frame: a frame that took 6 ms sleeps 10 ms, while
                    // one that took 20 ms still sleeps 1 ms so the thread yields.
                    if (end < 16) {
                        Thread.sleep(16 - end);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    private void getScreenSize(Context context) {
        Display display = ScreenUtils.getScreenHW(context);
        this.mScreenWidth = display.getWidth();
        this.mScreenHeight = display.getHeight();
        // These map screen coordinates into buffer coordinates: on a 720-wide screen scaleX is
        // 480/720, so screen x 360 becomes buffer x 240.
        scaleX = 480.0d / this.mScreenWidth;
        scaleY = 800.0d / this.mScreenHeight;
    }
}
