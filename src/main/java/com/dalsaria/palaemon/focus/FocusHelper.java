/*
 * Reports where the focus frame should go when focus moves under a root ViewGroup. It listens for
 * global focus changes on that group's ViewTreeObserver and takes the D-pad direction from
 * onKeyEvent. On each new focus it scales the view according to the FocusConfig spacing mode. It
 * then reads the view's window rect and, when an enclosing grid list is about to scroll or is
 * still settling, moves that rect to where the view will come to rest. Scroll-stop and grid events
 * queue a delayed check that measures the focused view again and sends the result through
 * onRecyclerViewStopScroll. All of this shares the focusedView, key-direction and item-delta
 * fields, so onKeyEvent must run before focus moves for the correction to use the right axis.
 */
package com.dalsaria.palaemon.focus;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.dalsaria.palaemon.drawable.IOnFocusBgDrawable;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.palaemon.leanback.BaseGridView;
import com.dalsaria.palaemon.leanback.HorizontalGridView;
import com.dalsaria.palaemon.leanback.ItemViewHolder;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.palaemon.listener.FocusStyle;
import com.dalsaria.palaemon.util2.FocusConfig;
import com.dalsaria.palaemon.util2.ItemEventListener;
import com.dalsaria.palaemon.util2.ScaleAnimationUtils;
import com.dalsaria.palaemon.util2.ScrollStateListener;

import java.lang.ref.WeakReference;

/**
 * Tracks focus changes under the root group and the last D-pad direction. It reports the focused
 * FocusStyle's window rect to FocusCallback, corrected for where an enclosing list will scroll.
 * FocusConfig spacing picks the scale mode: 1 scales at once, 2 scales 500 ms after focus settles.
 */
public class FocusHelper implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private static final String TAG = FocusHelper.class.getSimpleName();

    /**
     * Every report goes through this interface: applyFocus calls onGlobalFocusChanged for each
     * measured focus, or onGetFocusedViewPoint for the first zero-height one, and finishFocusScale
     * calls onRecyclerViewStopScroll.
     */
    public interface FocusCallback {
        /**
         * 焦点视图改变
         *
         * @param lastFocusView     之前的焦点视图
         * @param focusView         当前的焦点视图
         * @param onFocusBgDrawable 焦点视图焦点背景
         * @param drawableRect      焦点视图矩形位置
         */
        void onGlobalFocusChanged(
                @Nullable View lastFocusView,
                @NonNull View focusView,
                @Nullable IOnFocusBgDrawable onFocusBgDrawable,
                @NonNull Rect drawableRect);

        /**
         * 获得初始化焦点视图，通知初始化绘制焦点背景
         *
         * @param view 初始化的焦点视图
         */
        void onGetFocusedViewPoint(@NonNull View view);

        /**
         * RecyclerView停止滑动
         * <p>
         * 焦点视图不动但RecyclerView滑动时
         *
         * @param focusView  焦点视图
         * @param viewBounds 焦点视图矩形位置
         */
        void onRecyclerViewStopScroll(@NonNull View focusView, @NonNull Rect viewBounds);
    }

    /**
     * 回调焦点放大的相应参数
     */
    public interface FocusScaleListener {
        /**
         * Called only in spacing mode 1, with the view's focus ratio and the FocusConfig duration.
         */
        void onFocusScale(@NonNull View focusView, float ratio, int duration);
    }

    /**
     * Posted 80 ms after a grid event by postScrollCheck; weak references keep a queued task from
     * holding the helper or the list in memory.
     */
    private static class ScrollCheckTask implements Runnable {

        private WeakReference<FocusHelper> owner;
        private WeakReference<RecyclerView> target;

        ScrollCheckTask(FocusHelper owner, @Nullable RecyclerView target) {
            super();
            this.owner = new WeakReference(owner);
            this.target = new WeakReference(target);
        }

        @Override
        public void run() {
            RecyclerView target = this.target.get();
            // Reports only if the list still exists and has stopped; a list that is still dragging
            // or settling gets no report from this task.
            if (target != null && target.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                FocusHelper owner = this.owner.get();
                if (owner != null) {
                    owner.finishFocusScale();
                }
            }
        }
    }

    /**
     * A single instance is reused for spacing mode 2: each focus rebinds it and reposts it with a
     * 500 ms delay, so only the last view focused within that window grows.
     */
    private static class FocusScaleTask implements Runnable {
        private WeakReference<FocusHelper> owner;
        private WeakReference<View> currentView;
        private WeakReference<View> previousView;

        FocusScaleTask(FocusHelper owner) {
            super();
            this.owner = new WeakReference(owner);
        }

        /**
         * The previous view shrinks back to 1.0 right away, before the new view's delay elapses.
         * Only views that passed the FocusStyle check in applyFocus are bound, so the cast
         * holds.
         */
        public void bindFocusView(View view) {
            this.currentView = new WeakReference(view);
            if (this.previousView != null) {
                View previous = (View) this.previousView.get();
                // Clearing the reference here means a view is shrunk back once only, even if
                // bindFocusView is called again before the task runs.
                this.previousView.clear();
                this.previousView = null;
                if (previous != null) {
                    float ratio = ((FocusStyle) previous).getOnFocusRatio();
                    // Skips the animation when the ratio is 1.0, since the view never grew.
                    if (ratio != 1.0f) {
                        ScaleAnimationUtils.animateScale(previous, ratio, 1.0f);
                    }
                }
            }
        }

        @Override
        public void run() {
            if (this.currentView != null) {
                View view = (View) this.currentView.get();
                if (view != null) {
                    // The grown view is remembered as previous so that the next bindFocusView
                    // shrinks it.
                    ScaleAnimationUtils.animateScale(view, 1.0f, ((FocusStyle) view).getOnFocusRatio());
                    this.previousView = new WeakReference(view);
                }
            }
            FocusHelper owner = (FocusHelper) this.owner.get();
            if (owner != null) {
                // Re-reports the rect after the scale starts; finishFocusScale scales it by the
                // focus ratio because the spacing here is non-zero.
                owner.finishFocusScale();
            }
        }
    }

    /**
     * Set after the first FocusStyle focus, so setupGridListeners hooks the enclosing grids only
     * once; later hook-ups happen inside applyFocus.
     */
    private boolean gridListenersSet;
    /**
     * Item deltas from the grid layout manager; adjustRectInGrid uses each one at most once and
     * then resets it to 0.
     */
    private int horizontalOffset;
    private int verticalOffset;
    /**
     * Key direction at the previous applyFocus, used instead of the current one while an enclosing
     * vertical list is still settling.
     */
    private int lastKeyDirection;
    /**
     * Set by onKeyEvent; 0 for non-D-pad keys, which skips every grid correction in applyFocus.
     */
    private int keyDirection;
    /**
     * Previous FocusStyle view, passed to the callback as the old focus and compared in
     * onGlobalFocusChanged to ignore repeats.
     */
    private View lastFocusedView;
    /**
     * Re-measured by finishFocusScale whenever a scroll ends.
     */
    private View focusedView;
    /**
     * Copy of the last rect reported through onGlobalFocusChanged.
     */
    private Rect focusRect;
    private FocusCallback focusCallback;
    private FocusScaleListener focusScaleListener;
    /**
     * Weak, so the helper does not keep the root alive; every delayed task is posted on it.
     */
    private WeakReference<ViewGroup> rootRef;
    /**
     * When true, scaling still runs but no rect is measured or reported.
     */
    private boolean focusBlocked;
    private RectHelper rectHelper;
    /**
     * When false, focus changes and scroll-end checks report nothing.
     */
    private boolean enabled = true;
    private final RecyclerView.OnScrollListener verticalScrollListener;
    private final RecyclerView.OnScrollListener horizontalScrollListener;
    private final ItemEventListener gridSelectionListener;
    private final BaseGridView.OnBaseGridViewListener baseGridListener;
    private final FocusScaleTask focusScaleTask;
    /**
     * At most one scroll check is queued at a time.
     */
    private Runnable pendingScrollCheck;

    private void postScrollCheck(@Nullable RecyclerView view) {
        ViewGroup root = rootRef.get();
        if (root != null) {
            // Dropping the earlier task means a burst of grid events within 80 ms yields a single
            // check.
            root.removeCallbacks(pendingScrollCheck);
            pendingScrollCheck = new ScrollCheckTask(this, view);
            root.postDelayed(pendingScrollCheck, 80L);
        }
    }

    /**
     * Called on every focus change, so a check queued for the earlier focus cannot report after
     * focus has moved.
     */
    private void cancelScrollCheck() {
        ViewGroup root = rootRef.get();
        if (root != null) {
            root.removeCallbacks(pendingScrollCheck);
            pendingScrollCheck = null;
        }
    }

    public FocusHelper(ViewGroup group) {
        rootRef = new WeakReference(group);
        focusRect = new Rect();
        rectHelper = new RectHelper();
        focusScaleTask = new FocusScaleTask(this);

        // Re-reports on idle only for up/down moves, because onGridScrollStopped is called with
        // horizontal set to false.
        verticalScrollListener = new ScrollStateListener() {
            @Override
            public void onScrollSettled(RecyclerView recyclerView, int reason) {
                if (reason == RecyclerView.SCROLL_STATE_IDLE && recyclerView instanceof BaseGridView) {
                    onGridScrollStopped((BaseGridView) recyclerView, false);
                }
            }
        };
        // Same as the vertical listener, but it responds to left/right moves.
        horizontalScrollListener = new ScrollStateListener() {
            @Override
            public void onScrollSettled(RecyclerView recyclerView, int reason) {
                if (reason == RecyclerView.SCROLL_STATE_IDLE && recyclerView instanceof BaseGridView) {
                    onGridScrollStopped((BaseGridView) recyclerView, true);
                }
            }
        };
        gridSelectionListener = new ItemEventListener() {
            @Override
            public void onItemEvent(ItemViewHolder gridView, int deltaX, int deltaY) {
                // Stores the delta the layout manager reports for an item; adjustRectInGrid later
                // uses it to place the rect.
                verticalOffset = deltaY;
                horizontalOffset = deltaX;
            }
        };
        baseGridListener = new BaseGridView.OnBaseGridViewListener() {
            @Override
            public void onGridViewEvent(RecyclerView recyclerView) {
                // Both grid events queue a delayed check; hitting the wall passes a null list.
                postScrollCheck(recyclerView);
            }

            @Override
            public void onGridViewHitTheWall() {
                Log.d(TAG, "onOnBaseGridViewHitTheWall:");
                postScrollCheck(null);
            }
        };

        // Registers at once so focus changes are caught even before the group is attached.
        ViewTreeObserver observer = group.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalFocusChangeListener(this);
        }
        group.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver attached = v.getViewTreeObserver();
                // Removing before adding keeps a single registration on the observer that is live
                // after attach.
                attached.removeOnGlobalFocusChangeListener(FocusHelper.this);
                attached.addOnGlobalFocusChangeListener(FocusHelper.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregisters on detach; the attach callback registers again if the group returns.
                v.getViewTreeObserver().removeOnGlobalFocusChangeListener(FocusHelper.this);
            }
        });
    }

    /**
     * 设置Grid监听
     */
    private void setupGridListeners(View focusedView) {
        // Runs once: it hooks the nearest BaseGridView ancestor (index 0) and the next one (index
        // 1), whatever their orientation.
        if (!gridListenersSet) {
            BaseGridView[] recyclerViewGroup = findParentGrids(focusedView);
            BaseGridView vertical;
            BaseGridView horizontal;

            if ((horizontal = recyclerViewGroup[0]) != null) {
                horizontal.setOnBaseGridViewListener(baseGridListener);
            }
            if ((vertical = recyclerViewGroup[1]) != null) {
                vertical.setOnBaseGridViewListener(baseGridListener);
            }
            gridListenersSet = true;
        }
    }

    /**
     * RecyclerView滑动结束时，按当前按键方向刷新焦点视图矩形
     */
    private void onGridScrollStopped(BaseGridView gridView, boolean horizontal) {
        if (focusedView != null && focusCallback != null && gridView != null) {
            // A list that scrolled along the axis of the current key re-reports; a stop on the
            // other axis is ignored.
            if (horizontal ? keyDirection == View.FOCUS_LEFT || keyDirection == View.FOCUS_RIGHT :
                    keyDirection == View.FOCUS_UP || keyDirection == View.FOCUS_DOWN) {
                finishFocusScale();
            }
        }
    }

    /**
     * 重新获取焦点视图矩形并通知列表停止滑动
     */
    private void finishFocusScale() {
        // Reads focusedView when the task runs, so the report is for the current focus and not for
        // the view that started the scroll.
        View view = focusedView;
        Rect viewBounds;
        if (enabled && view instanceof FocusStyle) {
            viewBounds = rectHelper.getRectInWindow(view);
            // With spacing 1 or 2 the rect is grown about the view's centre to match the scaled
            // view; spacing 0 reports the plain rect.
            if (rectHelper != null && FocusConfig.getInstance().getSpacing() != 0) {
                viewBounds = rectHelper.scaleRect(view, viewBounds, ((FocusStyle) view).getOnFocusRatio());
            }
            focusCallback.onRecyclerViewStopScroll(view, viewBounds);
        }
    }

    /**
     * Walks up the parents. Index 0 is the nearest BaseGridView ancestor and index 1 the next one; the walk
     * stops after two. Missing entries stay null.
     */
    private BaseGridView[] findParentGrids(View view) {
        BaseGridView[] gridViews = new BaseGridView[2];
        if (view != null) {
            ViewParent parent = view.getParent();
            while (parent != null) {
                if (parent instanceof BaseGridView) {
                    // Once index 0 is filled, the next BaseGridView fills index 1 and the walk
                    // ends.
                    if (gridViews[0] != null) {
                        if (gridViews[1] == null) {
                            gridViews[1] = (BaseGridView) parent;
                        }
                        break;
                    } else {
                        gridViews[0] = (BaseGridView) parent;
                    }
                }
                parent = parent.getParent();
            }
        }
        return gridViews;
    }

    /**
     * Returns {nearest DBVerticalRecyclerView ancestor, or DBHorizontalRecyclerView ancestor when
     * vertical is false; the topmost View below it on the path}. Index 0 is null when there is
     * none, and index 1 is then the highest View reached.
     */
    private View[] findAncestorGrid(boolean vertical, View view) {
        View[] views = new View[2];
        if (view != null) {
            ViewParent parent = view.getParent();
            views[1] = view;
            if (vertical) {
                while (parent != null) {
                    if (parent instanceof DBVerticalRecyclerView) {
                        views[0] = (VerticalGridView) parent;
                        break;
                    }
                    if (parent instanceof View) {
                        views[1] = (View) parent;
                    } else {
                        break;
                    }
                    parent = parent.getParent();
                }
            } else {
                while (parent != null) {
                    if (parent instanceof DBHorizontalRecyclerView) {
                        views[0] = (HorizontalGridView) parent;
                        break;
                    }
                    if (parent instanceof View) {
                        views[1] = (View) parent;
                    } else {
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        }
        return views;
    }

    /**
     * 根据列表的滑动位置修正焦点视图矩形
     */
    private void adjustRectInGrid(View view, BaseGridView gridView, Rect rect1, int direction, int duration) {
        // An empty list leaves the rect unchanged.
        if (gridView.getChildCount() > 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) gridView.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int itemCount = gridView.getAdapter().getItemCount();//item个数
            int pendingPosition = layoutManager.getPendingPosition();
            int targetPosition;
            // A pendingPosition other than NO_POSITION takes precedence over the selected position.
            if (pendingPosition != RecyclerView.NO_POSITION) {
                targetPosition = pendingPosition;
            } else {
                targetPosition = gridView.getSelectedPosition();//已经停留的位置
            }
            int childCount = gridView.getChildCount();
            View lastChild = gridView.getChildAt(childCount - 1);
            View firstChild = gridView.getChildAt(0);
            // A DBHorizontalRecyclerView corrects left/right; any other list is treated as
            // DBVerticalRecyclerView and corrects top/bottom.
            if (gridView instanceof DBHorizontalRecyclerView) {
                int m = 0;
                if (firstChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    m = ((ViewGroup.MarginLayoutParams) firstChild.getLayoutParams()).leftMargin;
                }

                int paddingleft = gridView.getPaddingLeft();
                // Gap between the first child and the list's start edge. Example: child left 60,
                // margin 10, padding 20 and getLeftSpace 20 give 10, so the items have 10 px left
                // to scroll.
                int leftSpace = firstChild.getLeft() - m - paddingleft - ((DBHorizontalRecyclerView) gridView).getLeftSpace();
                int scrollOffset = this.getScrollOffset(view, true);
                int[] outLocation = new int[2];
                gridView.getLocationInWindow(outLocation);

                // lineLeft is the window x at which the list centres the focused item. Example:
                // list at x 0, 1920 wide, view 300 wide and scrollOffset -50 give (int)(-50 +
                // 810.5) = 760.
                int centerOffset = (int) (scrollOffset + ((float) (gridView.getWidth() - view.getWidth()) / 2.0F + 0.5F));
                int lineLeft = outLocation[0] + centerOffset;

                // Moving left with the first item visible: a positive gap pulls the rect left by
                // that gap, and a negative one pushes it right, but never past lineLeft.
                if (direction == View.FOCUS_LEFT && (firstPosition == 0) && Math.abs(leftSpace) > 0) {
                    if (rect1.left <= lineLeft) {
                        if (leftSpace > 0) {
                            rect1.offset(-leftSpace, 0);
                        } else {
                            rect1.offset(Math.min(Math.abs(leftSpace), Math.abs(lineLeft - rect1.left)), 0);
                        }
                    }
                } else {

                    int rightMargin = 0;
                    if (lastChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        rightMargin = ((ViewGroup.MarginLayoutParams) lastChild.getLayoutParams()).rightMargin;
                    }

                    int r = lastChild.getRight() + gridView.getPaddingRight() + rightMargin;
                    // How far the content runs past the list's end edge, counting the last child's
                    // margin, the padding and getRightSpace; a positive value means the list can
                    // still scroll right.
                    int rightSpace = ((DBHorizontalRecyclerView) gridView).getRightSpace() + r - gridView.getWidth();

                    boolean flag3;
                    // True when the last item is visible or is the item being selected.
                    if (lastPosition != itemCount - 1 && targetPosition != itemCount - 1) {
                        flag3 = false;
                    } else {//是最后一个item
                        flag3 = true;
                    }

                    // Moving right near the end while the content still overflows.
                    boolean flag4 = direction == View.FOCUS_RIGHT && flag3 && rightSpace > 0;
                    // False only when moving right at the end with nothing left to scroll, so the
                    // rect is left where it is.
                    boolean flag5 = !flag3 || rightSpace > 0 || direction != View.FOCUS_RIGHT;
                    // True when the list will scroll: there are earlier or later items and the
                    // rect is past the centre line, or an end item still has a gap or overflow.
                    boolean flag6 = direction == View.FOCUS_LEFT && (firstPosition > 0 && rect1.left < lineLeft || firstPosition == 0 && leftSpace < 0)
                            || direction == View.FOCUS_RIGHT && (lastPosition < itemCount - 1 && rect1.left > lineLeft || lastPosition == itemCount - 1 && rightSpace > 0);
                    // 列表仍在滑动中
                    boolean flag1 = gridView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && direction == View.FOCUS_RIGHT && rightSpace > 0 && rect1.left > lineLeft
                            || gridView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && direction == View.FOCUS_LEFT && leftSpace < 0 && rect1.left < lineLeft;

                    // Example: rightSpace 40, rect.left 900 and lineLeft 760 give a shift of
                    // min(40, 140) = 40, so rect.left becomes 860.
                    if (flag4) {
                        if (rect1.left >= lineLeft) {
                            rect1.offset(-Math.min(Math.abs(rightSpace), Math.abs(lineLeft - rect1.left)), 0);
                        }
                    } else if (flag5 && (flag6 || flag1)) {
                        // Applies the stored item delta when it points the same way as the move
                        // and stops at or before the line. Example: delta 200, rect.left 1100 and
                        // lineLeft 760 give 1100 - 200 = 900 ≥ 760, so the rect moves 200 left.
                        if (direction == View.FOCUS_RIGHT && horizontalOffset > 0 && rect1.left - horizontalOffset >= lineLeft
                                || direction == View.FOCUS_LEFT && horizontalOffset < 0 && rect1.left - horizontalOffset <= lineLeft) {
                            rect1.offset(-Math.min(horizontalOffset, rect1.left - lineLeft), 0);
                            horizontalOffset = 0;
                        } else {
                            // Otherwise the rect snaps to the centre line and keeps the view's
                            // width.
                            rect1.left = lineLeft;
                            rect1.right = rect1.left + view.getWidth();
                        }
                    }
                }

            } else {
                int margin = 0;
                if (firstChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    margin = ((ViewGroup.MarginLayoutParams) firstChild.getLayoutParams()).topMargin;
                }

                int paddingTop = gridView.getPaddingTop();
                // Vertical counterpart of leftSpace: the gap above the first child after margin,
                // padding and getTopSpace.
                int topSpacing = firstChild.getTop() - margin - paddingTop - ((DBVerticalRecyclerView) gridView).getTopSpace();
                int scrollOffset = getScrollOffset(view, false);
                int[] outLocation = new int[2];
                gridView.getLocationInWindow(outLocation);

                int height = gridView.getHeight();
                int viewHeight = view.getHeight();
                float halfSpace = (height - viewHeight) / 2.0f;
                int centerOffset = (int) ((scrollOffset + halfSpace) + 0.5F);
                // Window y at which the list centres the item, built as in the horizontal case.
                int lineTop = outLocation[1] + centerOffset;

                if (direction == View.FOCUS_UP) {
                    // A target above the first visible item counts as the first position when
                    // moving up.
                    firstPosition = Math.min(firstPosition, targetPosition);
                }

                if (direction == View.FOCUS_UP && (firstPosition == 0) && Math.abs(topSpacing) > 0) {

                    // Unlike the horizontal branch, a non-negative gap moves the rect even when it
                    // sits below the line.
                    if (rect1.top <= lineTop || topSpacing >= 0) {
                        if (topSpacing > 0) {
                            rect1.offset(0, -topSpacing);
                        } else {
                            rect1.offset(0, Math.min(Math.abs(topSpacing), Math.abs(lineTop - rect1.top)));
                        }
                    }
                } else {

                    int bottomMargin = 0;
                    if (lastChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        bottomMargin = ((ViewGroup.MarginLayoutParams) lastChild.getLayoutParams()).bottomMargin;
                    }

                    int lastBottom = lastChild.getBottom() + gridView.getPaddingBottom() + bottomMargin;
                    int bottomSpace = ((DBVerticalRecyclerView) gridView).getBottomSpace();
                    // Overflow past the bottom edge after margin, padding and getBottomSpace; a
                    // positive value means the list can still scroll down.
                    int bottomSpacing = bottomSpace + lastBottom - height;

                    boolean flag6 = true;
                    boolean flag7 = true;
                    if ((lastPosition != itemCount - 1 && targetPosition != itemCount - 1)) {
                        flag6 = false;
                    }

                    // flag7 holds only when moving down, at the end, with a non-zero bottom
                    // overflow.
                    if ((direction != View.FOCUS_DOWN || !flag6 || Math.abs(bottomSpacing) <= 0)) {
                        flag7 = false;
                    }

                    boolean flag8 = !flag6 || bottomSpacing > 0 || (direction != View.FOCUS_DOWN);
                    boolean flag9 = direction == View.FOCUS_UP &&
                            (firstPosition > 0 && rect1.top < lineTop || firstPosition == 0 && topSpacing < 0) || direction == View.FOCUS_DOWN &&
                            (lastPosition < itemCount - 1 && rect1.top > lineTop || lastPosition == itemCount - 1 && bottomSpacing > 0);
                    // 列表仍在滑动中
                    boolean flag1 = gridView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && direction == View.FOCUS_DOWN && bottomSpacing > 0 && rect1.top > lineTop
                            || gridView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && direction == View.FOCUS_UP && topSpacing < 0 && rect1.top < lineTop;

                    if (flag7) {
                        if (rect1.top >= lineTop) {
                            // A negative overflow moves the rect down by that amount only while a
                            // pending position exists; otherwise it stays put.
                            if (bottomSpacing < 0 && pendingPosition != RecyclerView.NO_POSITION) {
                                rect1.offset(0, -bottomSpacing);
                            } else if (bottomSpacing >= 0) {
                                rect1.offset(0, -Math.min(Math.abs(bottomSpacing), Math.abs(lineTop - rect1.top)));
                            }
                        }
                    } else if (flag8 && (flag9 || flag1)) {
                        // Same one-time use of the stored item delta as in the horizontal branch,
                        // on the y axis.
                        if (direction == View.FOCUS_DOWN && verticalOffset > 0 && rect1.top - verticalOffset >= lineTop
                                || direction == View.FOCUS_UP && verticalOffset < 0 && rect1.top - verticalOffset <= lineTop) {
                            rect1.offset(0, -Math.min(verticalOffset, rect1.top - lineTop));
                            verticalOffset = 0;
                        } else {
                            rect1.top = lineTop;
                            rect1.bottom = rect1.top + view.getHeight();
                        }
                    }
                }
            }
        }
    }


    /**
     * Offset of the view from the centre of the ancestor just below the nearest HorizontalGridView (VerticalGridView when
     * vertical). It expects such an ancestor to exist. Returns 0 when the view is a direct child
     * of that list. Example: item 300 wide, view 100 wide at left 50 gives 50 - 100 = -50.
     */
    private int getScrollOffset(View view, boolean horizontal) {
        View ancestor = view;
        ViewParent parent = view.getParent();

        if (horizontal) {
            while (!(parent instanceof HorizontalGridView)) {
                if (parent instanceof View) {
                    ancestor = (View) parent;
                }
                parent = parent.getParent();
            }
        } else {
            while (!(parent instanceof VerticalGridView)) {
                if (parent instanceof View) {
                    ancestor = (View) parent;
                }
                parent = parent.getParent();
            }
        }
        int offset = 0;
        if (ancestor != view) {
            Rect rectangle = new Rect();
            ((ViewGroup) ancestor).offsetDescendantRectToMyCoords(view, rectangle);
            if (horizontal) {
                int x = (int) ((float) (ancestor.getWidth() - view.getWidth()) / 2.0F + 0.5F);
                offset = rectangle.left - x;
            } else {
                int y = (int) ((float) (ancestor.getHeight() - view.getHeight()) / 2.0F + 0.5F);
                offset = rectangle.top - y;
            }
        }
        return offset;
    }

    /**
     * Only key-down events change the direction; call this before focus moves so applyFocus
     * corrects along the right axis.
     */
    public void onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyDirection = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyDirection = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyDirection = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyDirection = View.FOCUS_RIGHT;
                    break;
                default:
                    keyDirection = 0;
            }
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Cancels any queued check even when the helper is disabled or the change is ignored.
        this.cancelScrollCheck();
        // A RecyclerView taking focus is skipped, as is focus coming back to the same view.
        if (enabled && focusCallback != null && !(newFocus instanceof RecyclerView) && newFocus != lastFocusedView) {
            this.applyFocus(newFocus, true, 0);
        }
    }

    /**
     * @param focusedView 当前焦点视图
     * @param animate     焦点框是否动画移动
     * @param duration    传给列表矩形修正
     */
    private void applyFocus(View focusedView, boolean animate, int duration) {
        // Non-FocusStyle views are ignored completely, and lastFocusedView keeps the last
        // focusable view.
        if (!(focusedView instanceof FocusStyle)) {
            return;
        }
        FocusStyle focusBehavior = null;
        // Stored before the drawable check, so scroll-end checks still re-measure a view whose
        // drawable disables focus.
        this.focusedView = focusedView;
        setupGridListeners(focusedView);
        focusBehavior = (FocusStyle) focusedView;
        IOnFocusBgDrawable drawable = focusBehavior.getOnFocusBgRes();
        // Returns before scaling and before lastFocusedView changes, so the next focus still
        // treats the earlier view as previous.
        if (drawable != null && drawable.isFocusDisabled()) {
            return;
        }

        float focusScale = 1.0f;
        // Mode 1 grows the new view and shrinks the previous one at once; mode 2 defers this to
        // FocusScaleTask; any other mode does no scaling. focusScale leaves 1.0 only in mode 1.
        switch (FocusConfig.getInstance().getSpacing()) {
            case 1:
                focusScale = focusBehavior.getOnFocusRatio();
                ScaleAnimationUtils.animateScale(focusedView, 1.0f, focusScale);
                if (focusScaleListener != null) { //扩张的相应参数
                    focusScaleListener.onFocusScale(focusedView, focusScale, FocusConfig.getInstance().getDuration());
                }
                if (lastFocusedView instanceof FocusStyle) { //恢复前一个焦点视图扩张前的原状态
                    // Shrinks from the previous view's own ratio back to 1.0.
                    ScaleAnimationUtils.animateScale(lastFocusedView, ((FocusStyle) lastFocusedView).getOnFocusRatio(), 1.0f);
                }
                break;
            case 2:
                ViewGroup view = (ViewGroup) this.rootRef.get();
                if (view != null) {
                    // Removing the queued task first means a view left within 500 ms never grows.
                    view.removeCallbacks(this.focusScaleTask);
                    this.focusScaleTask.bindFocusView(focusedView);
                    view.postDelayed(this.focusScaleTask, 500L);
                }
                break;
            default:
                break;
        }
        if (!focusBlocked) {
            Rect rectInWindow = rectHelper.getRectInWindow(focusedView);

            // A zero-height rect means the view has not been laid out: no rect is sent, the first
            // such view triggers onGetFocusedViewPoint, and lastKeyDirection is not updated.
            if (rectInWindow.top == rectInWindow.bottom) {//注意! top==bottom的情况
                if (this.focusCallback != null && this.lastFocusedView == null) {
                    this.focusCallback.onGetFocusedViewPoint(focusedView);// 第一次获得焦点
                }
                this.lastFocusedView = focusedView;
                return;
            }
            new Rect();

            switch (keyDirection) {
                case View.FOCUS_LEFT:
                case View.FOCUS_RIGHT: {
                    BaseGridView[] focusedTopChildren = this.findParentGrids(focusedView);
                    int direction = keyDirection;
                    BaseGridView gridView;
                    // While an enclosing vertical list is still settling, a left/right move
                    // corrects the rect vertically against that list, using the previous key
                    // direction.
                    if (focusedTopChildren[0] instanceof DBVerticalRecyclerView && focusedTopChildren[0].getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) { //判断RecyclerView是否还在滑动中
                        gridView = focusedTopChildren[0];
                        direction = this.lastKeyDirection;
                    } else if (focusedTopChildren[1] instanceof DBVerticalRecyclerView && focusedTopChildren[1].getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        gridView = focusedTopChildren[1];
                        direction = this.lastKeyDirection;
                    } else if (focusedTopChildren[0] instanceof DBHorizontalRecyclerView) {
                        // Otherwise the nearest list, if it is horizontal, gets the item-delta
                        // listener and the horizontal correction.
                        gridView = focusedTopChildren[0];
                        ((GridLayoutManager) gridView.getLayoutManager()).setItemEventListener(this.gridSelectionListener);
                    } else {
                        gridView = null;
                    }
                    if (gridView != null) {
                        gridView.setOnScrollListener(this.horizontalScrollListener);
                        gridView.setOnBaseGridViewListener(this.baseGridListener);
                        this.adjustRectInGrid(focusedView, gridView, rectInWindow, direction, duration);
                    }
                    break;
                }
                case View.FOCUS_UP:
                case View.FOCUS_DOWN: {
                    // Up/down uses the nearest DBVerticalRecyclerView, which may be further up
                    // than the nearest BaseGridView.
                    View[] verticalFocus = this.findAncestorGrid(true, focusedView);
                    if (verticalFocus[0] != null) {
                        BaseGridView verticalRecyclerView = (BaseGridView) verticalFocus[0];
                        ((GridLayoutManager) verticalRecyclerView.getLayoutManager()).setItemEventListener(this.gridSelectionListener);
                        verticalRecyclerView.setOnScrollListener(this.verticalScrollListener);
                        verticalRecyclerView.setOnBaseGridViewListener(this.baseGridListener);
                        this.adjustRectInGrid(focusedView, verticalRecyclerView, rectInWindow, this.keyDirection, duration);
                    }
                    break;
                }
                default:
                    break;
            }
            // Grows the rect about its centre by the ratio applied in mode 1.
            if (focusScale != 1.0f && this.rectHelper != null) {
                this.rectHelper.scaleRect(focusedView, rectInWindow, focusScale);
            }
            this.focusRect.set(rectInWindow);
            boolean animated;
            // When animate is false, the drawable's animation is switched off only for this
            // callback and then restored; onGlobalFocusChanged always passes true.
            if (drawable != null) {
                animated = drawable.isAnimated();
                if (!animate) {
                    drawable.setAnimated(false);//焦点框是否立即移动
                }
                this.focusCallback.onGlobalFocusChanged(this.lastFocusedView, focusedView, drawable, rectInWindow);
                if (!animate) {
                    drawable.setAnimated(animated);
                }
            } else {
                this.focusCallback.onGlobalFocusChanged(this.lastFocusedView, focusedView, (IOnFocusBgDrawable) null, rectInWindow);
            }
        }
        // Updated even when focusBlocked skipped the report, so the next report names this view as
        // previous.
        this.lastFocusedView = focusedView;
        this.lastKeyDirection = this.keyDirection;
    }

    /**
     * Cancels the queued check but, unlike cancelScrollCheck, keeps the field set.
     */
    public void cancelPendingScroll() {
        ViewGroup root = this.rootRef.get();
        if (root != null) {
            root.removeCallbacks(this.pendingScrollCheck);
        }
    }

    /**
     * While true, scaling still happens and lastFocusedView still advances, but no rect is sent.
     */
    public void setFocusBlocked(boolean b) {
        this.focusBlocked = b;
    }

    public void setEnabledFlag(boolean b) {
        this.enabled = b;
    }

    public void setFocusCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    public void setFocusScaleListener(FocusScaleListener focusScaleListener) {
        this.focusScaleListener = focusScaleListener;
    }

}
