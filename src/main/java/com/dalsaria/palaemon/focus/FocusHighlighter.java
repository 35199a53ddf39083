/*
 * Draws a focus frame by slicing a bitmap around a rectangle, and slides that rectangle toward
 * each newly focused view on a worker thread. focusView, focusRect and showFocus work out a window
 * rectangle and pass it through animateTo to moveFocus. moveFocus picks which view draws the frame
 * (an active registered target that holds the rectangle, or the default container) and records the
 * start and target edges. startAnimation then derives per-frame steps and submits a FocusAnimator,
 * which moves the prev* edges toward the target and posts invalidates so the drawing view calls
 * draw. setParams must have supplied a bitmap and slice sizes before anything is drawn.
 */
package com.dalsaria.palaemon.focus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalsaria.palaemon.util2.FocusConfig;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.util.ScreenScaler;
import com.dalsaria.palaemon.view.DBDrawView;
import com.dalsaria.palaemon.view.FocusTarget;
import com.dalsaria.palaemon.view.FocusableContainer;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


public class FocusHighlighter {
    private RectHelper rectFinder;
    /**
     * Number of frames a move is split into; it is a double so the per-edge step keeps its
     * fraction.
     */
    protected double frameCount = 20;
    protected Rect srcRect = new Rect();
    protected Rect dstRect = new Rect();
    protected Bitmap bitmap;
    protected FocusDrawMode drawMode = FocusDrawMode.eight;
    protected int cornerSize;
    protected int bitmapWidth, bitmapHeight;
    protected int insetLeft, insetTop, insetRight, insetBottom;
    /**
     * Start edges of the move being set up, filled by moveFocus just before startAnimation.
     */
    protected int curLeft, curTop, curRight, curBottom;
    protected int targetLeft, targetTop, targetRight, targetBottom;
    /**
     * Edges that draw actually uses; FocusAnimator moves them frame by frame and reads them under
     * this object's lock.
     */
    protected int prevLeft, prevTop, prevRight, prevBottom;
    /**
     * Signed distance per frame for each edge; its sign decides whether the animator rounds up or
     * down.
     */
    protected double stepLeft, stepTop, stepRight, stepBottom;
    private Paint paint;
    /**
     * Runs FocusAnimator jobs so the sleeps between frames stay off the calling thread.
     */
    private ThreadPoolExecutor executor;
    /**
     * View that currently paints the frame; it starts as defaultView and moves among the
     * registered targets.
     */
    private DBDrawView currentView;
    private FocusableContainer defaultView;

    private FocusAnimator animator;
    /**
     * Regions that take over drawing when the next focus rect falls fully inside them.
     */
    private Set<FocusTarget> focusTargets;
    /**
     * Preloaded bitmaps that setParams uses instead of decoding when the resource's resId is 1 or
     * 2.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    /**
     * Last applied parameters; setFirstBitmap and setSecondBitmap re-apply them, and focusRect
     * reads their visibility.
     */
    private FocusBgRes currentParams;

    public FocusHighlighter(FocusableContainer view) {
        // Five core threads, ten at most, and a queue of five waiting jobs; core threads may time
        // out after 200 ms idle, so an unused highlighter keeps no threads.
        executor = new ThreadPoolExecutor(5, 10, 200, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(5));
        executor.allowCoreThreadTimeOut(true);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        defaultView = view;
        currentView = view;
        rectFinder = new RectHelper();
        focusTargets = new HashSet<FocusTarget>();
    }

    public void addTarget(FocusTarget target) {
        focusTargets.add(target);
    }

    /**
     * A null resource changes nothing, so the previous bitmap and sizes stay in effect.
     */
    public void setParams(FocusBgRes resource) {
        if (resource == null) {
            return;
        }
        // resId 1 or 2 picks a preloaded bitmap only once it has been set; without it the code
        // falls through to decoding.
        if (resource.getResId() == 1 && firstBitmap != null) {
            bitmap = firstBitmap;
        } else if (resource.getResId() == 2 && secondBitmap != null) {
            bitmap = secondBitmap;
        } else {
            // only decode again when the drawable resource changed
            boolean bl = currentParams == null || currentParams.borderLeft != resource.borderLeft;
            // borderLeft serves as the drawable id to decode; a value of 0 leaves the current
            // bitmap in place.
            if (bl && resource.borderLeft != 0) {
                bitmap = BitmapFactory.decodeResource(currentView.getContext().getResources(), resource.borderLeft);
            }
        }
        drawMode = resource.style;
        // borderTop becomes the corner size, borderRight and borderBottom the bitmap's slice width
        // and height, and the four paddings the insets the frame extends past the rect.
        setBitmapParams(resource.borderTop, resource.borderRight, resource.borderBottom, resource.paddingLeft, resource.paddingTop, resource.paddingRight, resource.paddingBottom);
        currentParams = resource;

    }

    private void setBitmapParams(int cornerSize, int bitmapWidth, int bitmapHeight, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        this.cornerSize = cornerSize;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    public void updateParams(FocusBgRes resource) {
        setParams(resource);
        currentView.postInvalidate();
    }

    @Deprecated
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            currentView.postInvalidate();
        }
    }

    /**
     * Cancels any running slide, picks the drawing view, then starts a new slide from lastRect, or
     * from the position now on screen when lastRect is null, to nextRect.
     */
    public void moveFocus(Rect lastRect, final Rect nextRect, final int delay) {
        if (animator != null) {
            // A queued animator is removed outright; one already running sees the flag at its next
            // frame and stops.
            animator.cancelled = true;
            executor.remove(animator);
        }
        // switch drawing to the target whose area holds the next rect, else back to the default view
        boolean isSpecial = false;
        if (focusTargets != null) {
            for (FocusTarget target : focusTargets) {
                // If more than one active target holds the rect, HashSet iteration order decides
                // which one wins.
                if (target.bounds.contains(nextRect) && target.isActive()) {
                    // Makes the caller's Rect relative to the target's bounds, since that target
                    // draws in its own coordinates.
                    nextRect.offset(-target.bounds.left, -target.bounds.top);
                    if (target != currentView) {
                        currentView.setDraw(false);
                        currentView.postInvalidate();
                        currentView = target;
                        currentView.setDraw(true);
                        // After a change of drawing view the frame starts at its destination, so
                        // it never slides across from a position in another view.
                        lastRect = nextRect;
                    }
                    isSpecial = true;
                    break;
                }
            }
        }
        // No target matched, so drawing goes back to the default view; nextRect then stays in
        // window coordinates.
        if (!isSpecial && currentView != defaultView) {
            currentView.setDraw(false);
            currentView.postInvalidate();
            currentView = defaultView;
            currentView.setDraw(true);
            lastRect = nextRect;
        }
        if (currentView != null) {

            if (lastRect != null) {
                curLeft = lastRect.left;
                curTop = lastRect.top;
                curRight = lastRect.right;
                curBottom = lastRect.bottom;
            } else {
                // With no start rect the slide begins where the frame is drawn now, even partway
                // through an earlier slide.
                curLeft = prevLeft;
                curTop = prevTop;
                curRight = prevRight;
                curBottom = prevBottom;
            }
            targetLeft = nextRect.left;
            targetTop = nextRect.top;
            targetRight = nextRect.right;
            targetBottom = nextRect.bottom;
            startAnimation(delay);
        }
    }

    /**
     * Gets the view's rect in window coordinates, widens it by padding and margin, and scales it
     * by the view's focus ratio before moving the frame there.
     */
    public void focusView(View view, int pading, int margin) {
        if (rectFinder != null) {
            Rect fRect = rectFinder.getRectInWindow(view);
            rectFinder.offsetRect(fRect, pading, margin);

            if (view instanceof FocusStyle) {
                float ratio = ((FocusStyle) view).getOnFocusRatio();
                // A ratio of 0 or 1 means no scaling.
                if (ratio != 0.0f && ratio != 1.0f) {
                    rectFinder.scaleRect(view, fRect, ratio);
                }
            }
            focusRect(fRect);
        }
    }

    /**
     * While the current parameters are marked not visible, start and end are the same rect, so the
     * frame jumps instead of sliding.
     */
    public void focusRect(Rect rect) {
        if (currentParams != null && !currentParams.isVisible()) {
            animateTo(rect, rect);
        } else {
            animateTo(null, rect);
        }
    }

    public void animateTo(Rect lastRect, Rect dst) {
        // Each frame waits 12 ms, so a full 20-frame slide takes about 240 ms.
        moveFocus(lastRect, dst, 12);
    }

    /**
     * Hides the drawing view and stops the slide; prev* keeps whatever position it had reached.
     */
    public void hide() {
        if (currentView != null) {
            currentView.setVisibility(View.INVISIBLE);
            if (animator != null) {
                animator.cancelled = true;
                executor.remove(animator);
            }
        }
    }

    /**
     * Shows the frame and, for a given view, applies that view's focus resource and places the
     * frame on it at once, with no slide.
     */
    public void showFocus(@Nullable View current) {
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }

        if (current != null) {
            Rect fRect = rectFinder.getRectInWindow(current);
            if (current instanceof FocusStyle) {
                float ratio = ((FocusStyle) current).getOnFocusRatio();
                setParams(((FocusStyle) current).getOnFocusBgRes());
                // Scaling here also needs a non-zero spacing in FocusConfig, and a ratio of 0
                // counts as none.
                if (ratio != 1f && FocusConfig.getInstance().getSpacing() != 0) {
                    if (ratio != 0f) {
                        rectFinder.scaleRect(current, fRect, ratio);
                    }
                }
            }
            animateTo(fRect, fRect);
        }
    }

    /**
     * Paints nothing until a bitmap is set, or after release has recycled it.
     */
    public void draw(Canvas canvas) {

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        switch (drawMode) {
            case nine:
                drawNinePatch(canvas, true);
                break;
            case eight:
                drawNinePatch(canvas, false);
                break;
            case five:
                drawFourPatch(canvas, true);
                break;
            case four:
                drawFourPatch(canvas, false);
                break;
            // zero draws nothing at all.
            case zero:
                break;
            default:
                drawNinePatch(canvas, false);
                break;
        }
    }

    public void drawIf(Canvas canvas, boolean drawable) {
        if (drawable) {
            draw(canvas);
        }
    }

    // draws the bitmap as left and right edges plus upper and lower halves of the middle strip
    private void drawFourPatch(Canvas canvas, boolean center) {
        // Left column: the first cornerSize source pixels at full height, stretched over the
        // rect's height plus the top and bottom insets.
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = cornerSize;
        srcRect.bottom = bitmapHeight;
        dstRect.left = prevLeft - ScreenScaler.scaleWidth(insetLeft);
        dstRect.top = prevTop - ScreenScaler.scaleHeight(insetTop);
        dstRect.right = ScreenScaler.scaleWidth(cornerSize) + prevLeft - ScreenScaler.scaleWidth(insetLeft);
        dstRect.bottom = prevBottom + ScreenScaler.scaleHeight(insetBottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // Outer top and bottom and the inner edge of the left column bound the two middle pieces
        // below.
        int right = dstRect.right;
        int top = dstRect.top;
        int bottom = dstRect.bottom;

        srcRect.left = bitmapWidth - cornerSize;
        srcRect.top = 0;
        srcRect.right = bitmapWidth;
        srcRect.bottom = bitmapHeight;
        dstRect.left = prevRight - ScreenScaler.scaleWidth(cornerSize) + ScreenScaler.scaleWidth(insetRight);
        dstRect.right = prevRight + ScreenScaler.scaleWidth(insetRight);
        dstRect.top = top;
        dstRect.bottom = bottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        int left = dstRect.left;

        srcRect.left = cornerSize;
        srcRect.top = 0;
        srcRect.right = bitmapWidth - cornerSize;
        srcRect.bottom = bitmapHeight / 2;

        // The top half of the source's middle strip fills from the top edge down to the rect's
        // vertical midpoint, and the bottom half fills from there down.
        dstRect.top = top;
        dstRect.left = right;
        dstRect.right = left;
        dstRect.bottom = prevTop + (prevBottom - prevTop) / 2;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        srcRect.left = cornerSize;
        srcRect.top = bitmapHeight / 2;
        srcRect.right = bitmapWidth - cornerSize;
        srcRect.bottom = bitmapHeight;

        dstRect.top = (prevTop + prevBottom) / 2;
        dstRect.left = right;
        dstRect.right = left;
        dstRect.bottom = bottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    // draws the bitmap as four corners and four edges, plus the center when asked
    private void drawNinePatch(Canvas canvas, boolean center) {
        // Source corners are cornerSize squares in bitmap pixels, while the destination corners
        // use ScreenScaler-scaled sizes, so the corners keep their shape on any screen.
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = cornerSize;
        srcRect.bottom = cornerSize;
        // With prevLeft 100, scaled insetLeft 10 and scaled cornerSize 20, the top-left corner
        // spans x 90 to 110.
        dstRect.left = prevLeft - ScreenScaler.scaleWidth(insetLeft);
        dstRect.top = prevTop - ScreenScaler.scaleHeight(insetTop);
        dstRect.right = ScreenScaler.scaleWidth(cornerSize) + prevLeft - ScreenScaler.scaleWidth(insetLeft);
        dstRect.bottom = ScreenScaler.scaleHeight(cornerSize) + prevTop - ScreenScaler.scaleHeight(insetTop);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // right and bottom are the inner edges of the top-left corner; left and top are the
        // frame's outer edges.
        int right = dstRect.right;
        int bottom = dstRect.bottom;
        int left = dstRect.left;
        int top = dstRect.top;

        srcRect.left = bitmapWidth - cornerSize;
        srcRect.top = 0;
        srcRect.right = bitmapWidth;
        srcRect.bottom = cornerSize;
        dstRect.left = prevRight - ScreenScaler.scaleWidth(cornerSize) + ScreenScaler.scaleWidth(insetRight);
        dstRect.right = prevRight + ScreenScaler.scaleWidth(insetRight);
        dstRect.top = top;
        dstRect.bottom = bottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // nLeft is the top-right corner's inner left edge and nTop its outer right edge; both edge
        // pieces on that side reuse them.
        int nLeft = dstRect.left;
        int nTop = dstRect.right;

        srcRect.left = 0;
        srcRect.top = bitmapHeight - cornerSize;
        srcRect.right = cornerSize;
        srcRect.bottom = bitmapHeight;
        dstRect.top = prevBottom - ScreenScaler.scaleHeight(cornerSize) + ScreenScaler.scaleHeight(insetBottom);
        dstRect.bottom = prevBottom + ScreenScaler.scaleHeight(insetBottom);
        dstRect.left = left;
        dstRect.right = right;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // nTop2 is the inner top of the lower corners and nBottom the frame's outer bottom.
        int nTop2 = dstRect.top;
        int nBottom = dstRect.bottom;

        srcRect.left = bitmapWidth - cornerSize;
        srcRect.top = bitmapHeight - cornerSize;
        srcRect.right = bitmapWidth;
        srcRect.bottom = bitmapHeight;
        dstRect.left = nLeft;
        dstRect.top = nTop2;
        dstRect.right = nTop;
        dstRect.bottom = nBottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // Left edge: stretched vertically between the upper and lower left corners.
        srcRect.left = 0;
        srcRect.top = cornerSize;
        srcRect.right = cornerSize;
        srcRect.bottom = bitmapHeight - cornerSize;

        dstRect.top = bottom;
        dstRect.bottom = nTop2;
        dstRect.left = left;
        dstRect.right = right;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // Top edge: stretched horizontally between the two upper corners.
        srcRect.left = cornerSize;
        srcRect.top = 0;
        srcRect.right = bitmapWidth - cornerSize;
        srcRect.bottom = cornerSize;

        dstRect.left = right;
        dstRect.right = nLeft;
        dstRect.top = top;
        dstRect.bottom = bottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // Right edge: fills between the right-hand corners, from nLeft to nTop.
        srcRect.left = bitmapWidth - cornerSize;
        srcRect.top = cornerSize;
        srcRect.right = bitmapWidth;
        srcRect.bottom = bitmapHeight - cornerSize;

        dstRect.top = bottom;
        dstRect.bottom = nTop2;
        dstRect.left = nLeft;
        dstRect.right = nTop;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // Bottom edge: fills between the two lower corners.
        srcRect.left = cornerSize;
        srcRect.top = bitmapHeight - cornerSize;
        srcRect.right = bitmapWidth - cornerSize;
        srcRect.bottom = bitmapHeight;

        dstRect.left = right;
        dstRect.right = nLeft;
        dstRect.top = nTop2;
        dstRect.bottom = nBottom;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // Only nine mode fills the middle; eight leaves it empty so the focused content shows
        // through.
        if (center) {
            srcRect.left = cornerSize;
            srcRect.top = cornerSize;
            srcRect.right = bitmapWidth - cornerSize;
            srcRect.bottom = bitmapHeight - cornerSize;

            dstRect.left = right;
            dstRect.top = bottom;
            dstRect.right = nLeft;
            dstRect.bottom = nTop2;
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    /**
     * Synchronized with the animator's per-frame update, so a frame never reads steps or edges
     * that are only half reset.
     */
    private synchronized void startAnimation(int animationTime) {

        prevLeft = curLeft;
        prevTop = curTop;
        prevRight = curRight;
        prevBottom = curBottom;
        // Moving left from 100 to 130 over 20 frames gives a step of 1.5.
        stepLeft = (targetLeft - curLeft) / frameCount;
        stepTop = (targetTop - curTop) / frameCount;
        stepRight = (targetRight - curRight) / frameCount;
        stepBottom = (targetBottom - curBottom) / frameCount;
        curLeft = targetLeft;
        curTop = targetTop;
        curRight = targetRight;
        curBottom = targetBottom;
        // A new animator is created for each move; the field lets later calls cancel it.
        animator = new FocusAnimator(this, animationTime);
        executor.execute(animator);
    }

    /**
     * Re-applies the current parameters so a resource with resId 1 switches to the new bitmap
     * straight away.
     */
    public void setFirstBitmap(Bitmap bitmap) {
        firstBitmap = bitmap;
        setParams(currentParams);
        currentView.postInvalidate();
    }

    public void setSecondBitmap(Bitmap bitmap) {
        secondBitmap = bitmap;
        setParams(currentParams);
        currentView.postInvalidate();
    }

    /**
     * Recycles both preloaded bitmaps and stops the slide; draw then skips a recycled bitmap.
     */
    public void release() {
        if (firstBitmap != null && !firstBitmap.isRecycled()) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
        if (animator != null) {
            animator.cancelled = true;
            executor.remove(animator);
        }
    }

    // moves the drawn rect step by step towards the target rect until it is reached or cancelled
    private static class FocusAnimator implements Runnable {
        /**
         * Volatile, because the UI thread sets it while the worker thread polls it.
         */
        volatile boolean cancelled;

        /**
         * Held weakly so a queued or running animator does not keep its highlighter alive.
         */
        private WeakReference<FocusHighlighter> ownerRef;
        private int delay;

        FocusAnimator(FocusHighlighter owner, int delay) {
            this.delay = delay;
            ownerRef = new WeakReference<FocusHighlighter>(owner);
        }

        @Override
        public void run() {
            FocusHighlighter owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Runs until all four drawn edges equal their targets or the animator is cancelled.
            while (owner.prevLeft != owner.targetLeft || owner.prevTop != owner.targetTop || owner.prevRight != owner.targetRight
                    || owner.prevBottom != owner.targetBottom) {
                synchronized (owner) {
                if (cancelled) {
                    break;
                }
                // When less than one step remains, the edge snaps to the target, so it never
                // passes it.
                if (Math.abs(owner.targetLeft - owner.prevLeft) < Math.abs(owner.stepLeft)) {
                    owner.prevLeft = owner.targetLeft;
                } else if (owner.stepLeft >= 0) {
                    // Rounding away from the start ensures each frame moves at least one pixel:
                    // for 100 to 130 with step 1.5, ceil gives 102, 104 and so on, reaching 130
                    // after 15 frames.
                    owner.prevLeft = (int) Math.ceil(owner.prevLeft + owner.stepLeft);
                } else {
                    owner.prevLeft = (int) Math.floor(owner.prevLeft + owner.stepLeft);
                }

                if (Math.abs(owner.targetTop - owner.prevTop) < Math.abs(owner.stepTop)) {
                    owner.prevTop = owner.targetTop;
                } else if (owner.stepTop >= 0) {
                    owner.prevTop = (int) Math.ceil(owner.prevTop + owner.stepTop);
                } else {
                    owner.prevTop = (int) Math.floor(owner.prevTop + owner.stepTop);
                }
                if (Math.abs(owner.targetRight - owner.prevRight) < Math.abs(owner.stepRight)) {
                    owner.prevRight = owner.targetRight;
                } else if (owner.stepRight >= 0) {
                    owner.prevRight = (int) Math.ceil(owner.prevRight + owner.stepRight);
                } else {
                    owner.prevRight = (int) Math.floor(owner.prevRight + owner.stepRight);
                }
                if (Math.abs(owner.targetBottom - owner.prevBottom) < Math.abs(owner.stepBottom)) {
                    owner.prevBottom = owner.targetBottom;
                } else if (owner.stepBottom >= 0) {
                    owner.prevBottom = (int) Math.ceil(owner.prevBottom + owner.stepBottom);
                } else {
                    owner.prevBottom = (int) Math.floor(owner.prevBottom + owner.stepBottom);
                }
                }
                // Requests a redraw after each frame so the drawing view paints the new prev*
                // edges.
                owner.currentView.postInvalidate();
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // One last redraw after the loop, so the final or cancelled position is painted.
            owner.currentView.postInvalidate();
        }
    }

    /**
     * nine draws nine slices with the center and eight without it; five and four use the
     * column-and-halves layout; zero draws nothing.
     */
    public enum FocusDrawMode {
        nine, eight, five, four, zero;
    }

}
