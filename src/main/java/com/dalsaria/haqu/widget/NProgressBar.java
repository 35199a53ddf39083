/*
 * A frame-by-frame spinner: a background thread calls postInvalidate every 100 ms while the window
 * is visible, and each onDraw draws the next frame resource scaled to the view's full bounds. The
 * thread starts when window visibility becomes VISIBLE and stops through its running flag
 * otherwise.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.utils.image.DrawableFactory;

public class NProgressBar extends View {

    /**
     * Bitmap filtering also smooths the frames as they are scaled to the view size.
     */
    protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //这一句其实就是给他加上抗锯齿

    private int frameIndex;

    private Integer frames[] = {
            R.mipmap.pb1,
            R.mipmap.pb2,
            R.mipmap.pb3,
            R.mipmap.pb4,
            R.mipmap.pb5,
            R.mipmap.pb6,
            R.mipmap.pb7,
            R.mipmap.pb8,
            R.mipmap.pb9,
            R.mipmap.pb10
    };
    private Rect drawBounds = new Rect();
    private AnimationThread animationThread;
    Context context;

    public NProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        drawBounds.left = 0;
        drawBounds.top = 0;
        drawBounds.right = super.getWidth();
        drawBounds.bottom = super.getHeight();
        // Wraps the index before use in case setImgs installed a shorter array; an empty array
        // would make this modulo throw ArithmeticException.
        frameIndex = frameIndex % frames.length;
        Bitmap frame = DrawableFactory.getBitmap(getContext(), frames[frameIndex]); //从资源ID获得位图
        // While not VISIBLE nothing is drawn, but the frame still advances.
        if (frame != null && this.getVisibility() == View.VISIBLE)
            canvas.drawBitmap(frame, null, drawBounds, null);
        frameIndex = (frameIndex + 1) % frames.length;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animationThread != null) {
            // Only clears the flag; the thread exits after its current sleep, up to 100 ms later.
            animationThread.running = false;
            animationThread = null;
        }
    }

    private void startAnimation() {
        // Only one thread at a time; a restart begins at the first frame.
        if (animationThread == null) {
            frameIndex = 0;
            animationThread = new AnimationThread();
            animationThread.start();
        }
    }

    public void setImgs(Integer[] imgs) {
        // The next onDraw wraps the index into the new length.
        this.frames = imgs;
    }
    //定义线程开始播放

    class AnimationThread extends Thread {

        public boolean running = true;

        @Override
        public void run() {
            while (running) {
                postInvalidate();
                try {
                    // Interruption is swallowed, so only running ends the loop.
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }
        }
    }
}
