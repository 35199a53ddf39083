/*
 * Base fragment for a home page built on a VerticalGridView. attachRecyclerView wires padding
 * decoration, scroll tracking, unhandled-key routing and a floating message icon into the given
 * layout. Scrolling of the grid with id fragment_home_vgv adds up into scrollOffset, which sets
 * message visibility (broadcast as a MenuEvent) and calls empty hooks such as onTopReached that
 * subclasses override. The fragment also owns a loading dialog and a retry dialog, and guards
 * against repeat shows with flags that the dialog callbacks reset. subscribeEvents routes
 * ExitEvent results through ResultExtractor and BooleanConsumer to onDataEvent.
 */
package com.dalsaria.haqu.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.Flowable;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.event.ExitEvent;
import com.dalsaria.haqu.event.MenuEvent;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.utils.NetworkUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.palaemon.leanback.HorizontalGridView;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.xfunc.utils.RxUtils;

public class HomeRecyclerFragment extends Fragment implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, ItemEventListener, NewMainActivity.MenuKeyListener {
    public ImageView messageIcon;
    private boolean loadingShowing;
    public boolean errorDialogShowing;
    private Dialog loadingDialog;
    public Dialog errorDialog;
    /**
     * Unscaled top gap for the first row. The decoration reads it each time it computes offsets,
     * so a change applies on the next layout.
     */
    public int topPadding = 120;
    private String deviceModel;
    /**
     * Static, so the last state is shared by every instance; it lets setMessageVisible post a
     * MenuEvent only on a real change.
     */
    private static boolean messageVisible = true;
    /**
     * Running sum of vertical scroll deltas on the home grid, not a measured position;
     * setScrollOffset lets a subclass reset it.
     */
    private int scrollOffset;
    /**
     * Kept so unsubscribeEvents can hand the same Flowable back to the bus.
     */
    private Flowable<ExitEvent> subscription;

    public void setTopPadding(int top) {
        this.topPadding = top;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Adds scaled space above the first row (topPadding) and below the last row (60); a single-row
     * list gets both.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.bottom = ScaleUtils.scaleHeight(60);
            }
            if (adapter != null && position == 0) {
                outRect.top = ScaleUtils.scaleHeight(topPadding);
            }
        }
    };

    public void attachRecyclerView(RelativeLayout rootView, final VerticalGridView recyclerView) {
        deviceModel = DeviceInfo.getInstance().getModel();
        // Touch mode is sampled once here, and the captured value also gates bottom detection in
        // the scroll listener.
        final boolean isTouchMode = this.getActivity().getWindow().getDecorView().isInTouchMode();
        if (isTouchMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (isTouchMode) {
                    // canScrollVertically(view, 1) returning false means the list cannot move
                    // further down, so it has reached the end.
                    if (!ViewCompat.canScrollVertically(view, 1) && view instanceof VerticalGridView) {
                        onBottomReached();
                    }
                }
                // Only the grid with this id feeds scrollOffset. Other grids attached here still
                // get bottom detection and Glide pausing, but not the offset hooks.
                if (recyclerView.getId() == R.id.fragment_home_vgv) {
                    scrollOffset += dy;
                    Log.e("hll", "滑动距离" + scrollOffset);
                    // Above an accumulated 40 the message hides; at or below 40 it shows.
                    updateMessageByOffset(scrollOffset);
                    // Example: a running total of 150 with the network up calls onTopReached; 250
                    // calls onScrollPastThreshold; 1000 or 3500 call onScrollOutOfRange; 2000
                    // calls none of these three. A total of 0 skips onTopReached, and
                    // onScrollOffsetChanged runs on every delta.
                    if (NetworkUtils.getInstance().isNetworkAvailable(HomeRecyclerFragment.this.getContext()) && scrollOffset > 0 && scrollOffset < 200) {
                        onTopReached();
                    }

                    if (scrollOffset >= 200) {
                        onScrollPastThreshold();
                    }
                    if (scrollOffset <= 1600 || scrollOffset >= 3300) {
                        onScrollOutOfRange();
                    }
                    onScrollOffsetChanged();

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while a fling settles and resume on any other state; dragging
                // leaves them as they are.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)//拖拽
                {
                    Log.e("hll", "SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING)//惯性转态
                {
                    Log.e("hll", "SCROLL_STATE_SETTLING");
                    Glide.with(getContext()).pauseRequests();
                } else//停止    SCROLL_STATE_IDLE 0
                {
                    Glide.with(getContext()).resumeRequests();
                    Log.e("hll", "SCROLL_STATE_IDLE");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setClipChildren(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(ScaleUtils.scaleWidth(37), 0, 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.addItemDecoration(itemDecoration);
        // Keys that the grid's item holders leave unhandled come back to dispatchKey together with
        // this grid.
        recyclerView.setOnUnhandledKeyListener(HomeKeyListener.create(this, recyclerView));
        rootView.setClipChildren(false);
        messageIcon = new ImageView(getContext());
        rootView.addView(messageIcon);

        LayoutUtils.layoutView(messageIcon, 0, 0, 30, 30, 240, 148, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT});
        Glide.with(this)
                .load(R.mipmap.ic_home_message)
                .into(messageIcon);
        // The icon starts hidden; dismissing the error dialog makes it visible.
        messageIcon.setVisibility(View.GONE);
    }

    /**
     * Runs the handleKey hook and then always reports the key as unconsumed, so the grid's own
     * handling continues.
     */
    boolean dispatchKey(VerticalGridView recyclerView, KeyEvent event) {
        handleKey(recyclerView, event);
        return false;
    }

    /**
     * Empty hook, run for every unhandled key before dispatchKey returns.
     */
    private void handleKey(VerticalGridView recyclerView, KeyEvent event) {
    }

    /**
     * Scroll hook that does nothing here, like onScrollOffsetChanged, onTopReached,
     * onScrollPastThreshold and onBottomReached; subclasses override them.
     */
    public void onScrollOutOfRange() {
    }

    /**
     * Posts a MenuEvent only when the value differs from the static state, so repeated calls with
     * the same value are silent.
     */
    public void setMessageVisible(boolean visible) {
        if (messageVisible != visible) {
            messageVisible = visible;
            MenuEvent event = new MenuEvent();
            event.setVisible(visible);
            EventBus.getInstance().post(event);
        }

    }

    public void onScrollOffsetChanged() {

    }

    public void updateMessageByOffset(int dy) {
        if (dy > 40) {
            setMessageVisible(false);
        } else {
            setMessageVisible(true);
        }
    }

    /**
     * Integer division makes the ratio 0 exactly when the position is below itemCount: 3/10 shows
     * the message and 12/10 hides it. An itemCount of 0 throws ArithmeticException.
     */
    public void updateMessageByRatio(int firstCompletelyVisibleItemPosition, int itemCount) {
        if (firstCompletelyVisibleItemPosition / itemCount == 0) {
            setMessageVisible(true);
        } else {
            setMessageVisible(false);
        }
    }

    public void onTopReached() {
    }

    public void onScrollPastThreshold() {
    }

    public void onBottomReached() {
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void onItemFocusChanged(int rowPosition, int columnPosition, View parentView, View itemView, boolean hasFocus) {
        // Focus scaling is skipped entirely for this one device model, which also suppresses
        // onItemFocused.
        if (!"Letv New C1S".equals(deviceModel)) {
            if (hasFocus) {
                // Grows the focused item to 1.1 times its size and shrinks it back on focus loss,
                // using the same duration argument of 100.
                ScaleAnimator.scaleView(itemView, 1f, 1.1f, 100);
                onItemFocused(rowPosition);
            } else {
                ScaleAnimator.scaleView(itemView, 1.1f, 1f, 100);
            }
        }
    }

    public void onItemFocused(int rowPosition) {
    }

    @Override
    public void onMenuItemSelected(int rowPosition, int columnPosition, View itemView, View rowView) {

    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public void onRangeRemoved(int positionStart, int itemCount) {

    }

    @Override
    public void onLeftEdge() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The loading dialog also routes its dismiss here and only clears its own flag; only the
        // error dialog restores the icon.
        if (dialog == this.errorDialog) {
            if (messageIcon != null) {
                messageIcon.setVisibility(View.VISIBLE);
            }
            errorDialogShowing = false;
        } else if (dialog == this.loadingDialog) {
            loadingShowing = false;
        }
    }

    /**
     * Hides the message icon when either of the two dialogs is shown.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog == this.errorDialog || dialog == this.loadingDialog) {
            if (messageIcon != null) {
                messageIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clicks on the retry image land here and only clear the flag, so the next showRetryDialog
     * call is not blocked; the dialog itself stays open.
     */
    @Override
    public void onClick(View v) {
        errorDialogShowing = false;
    }

    @Override
    public void onMainMenuKey() {
    }

    @Override
    public void onDestroy() {
        // Drops Glide's app-wide in-memory cache before the fragment is torn down.
        Glide.get(getContext()).clearMemory();
        super.onDestroy();
    }

    /**
     * Cancels network requests tagged with this fragment, closes the loading dialog, then offers
     * the retry dialog.
     */
    public void release() {
        OkHttpClientManager.cancelTag(this);
        hideLoading();
        showRetryDialog();
    }


    public void showRetryDialog() {
        final FragmentActivity activity = getActivity();
        // errorDialogShowing blocks repeat shows, and a missing or finishing activity skips the
        // dialog entirely.
        if (!errorDialogShowing && activity != null && !activity.isFinishing()) {
            if (errorDialog == null || errorDialog.isShowing()) {
                RelativeLayout rootView = new RelativeLayout(getContext());
                ImageView iv_retry_hint = new ImageView(getContext());
                rootView.addView(iv_retry_hint);
                iv_retry_hint.setFocusable(true);
                iv_retry_hint.setId(R.id.retry_view);
                iv_retry_hint.setOnClickListener(this);
                ImageLoadUtils.loadResourceId(getContext(), iv_retry_hint, R.mipmap.nerror, 0);
                LayoutUtils.layoutView(iv_retry_hint, 0, 0, 0, 0, 783, 466, new int[]{RelativeLayout.CENTER_IN_PARENT});
                // Created once, with this fragment as both dismiss and show listener, and reused
                // afterwards.
                if (errorDialog == null) {
                    errorDialog = new Dialog(getContext(), R.style.Dialog_transparent);
                    errorDialog.setOnDismissListener(this);
                    errorDialog.setOnShowListener(this);
                    errorDialog.setContentView(rootView, new ViewGroup.LayoutParams(-1, -1));
                }
                errorDialog.show();
                if (messageIcon != null) {
                    messageIcon.setVisibility(View.GONE);
                }
                // Set directly here; onDismiss, onClick and dismissRetryDialog clear it.
                errorDialogShowing = true;
            } else {
                errorDialog.show();
                if (messageIcon != null) {
                    messageIcon.setVisibility(View.GONE);
                }
                errorDialogShowing = true;

            }
        }
    }

    public void dismissRetryDialog() {
        if (errorDialog != null) {
            // Cleared before dismiss; onDismiss clears it again and restores the icon.
            errorDialogShowing = false;
            errorDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        final FragmentActivity activity = getActivity();
        // Only a visible dialog with a live activity is dismissed; otherwise loadingShowing keeps
        // its value.
        if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
            loadingShowing = false;
        }
    }


    public void showLoading() {
        // loadingShowing blocks repeat shows. It is reset when the loading dialog is dismissed.
        if (!loadingShowing) {
            // An existing dialog is shown again only while the activity is alive.
            if (loadingDialog != null && !this.getActivity().isFinishing()) {
                loadingDialog.show();
                loadingShowing = true;
            } else {
                // The first call builds a full-screen transparent dialog holding a progress bar,
                // with this fragment as its dismiss listener.
                if (loadingDialog == null) {
                    RelativeLayout rootView = new RelativeLayout(getContext());
                    NProgressBar progressBar = new NProgressBar(getContext());
                    rootView.addView(progressBar);
                    LayoutUtils.layoutView(progressBar, 0, 0, 830, 0, 100, 100, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_IN_PARENT});

                    loadingDialog = new Dialog(getContext(), R.style.Dialog_transparent);
                    loadingDialog.setOnDismissListener(this);
                    loadingDialog.setContentView(rootView, new ViewGroup.LayoutParams(-1, -1));

                    if (!this.getActivity().isFinishing()) {
                        loadingDialog.show();
                    }
                }

                loadingShowing = true;
            }
        }
    }

    public void subscribeEvents() {
        subscription = EventBus.getInstance().observe(ExitEvent.class);
        // Each ExitEvent is mapped to its result, moved to the main thread and handed to
        // onEventReceived.
        subscription.map(ResultExtractor.getInstance())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(BooleanConsumer.create(this));
    }

    void onEventReceived(Boolean success) {
        // Unboxing makes a null result throw, and only true reaches onDataEvent.
        if (success) {
            onDataEvent();
        }
    }

    public void onDataEvent() {
    }

    public void unsubscribeEvents() {
        // Hands the Flowable stored by subscribeEvents to UnregisterAction, so subscribeEvents
        // must have run first for there to be something to remove.
        RxUtils.invoke(subscription, UnregisterAction.getInstance());
    }

    /**
     * Registers the given fragment, not necessarily this one, as the menu listener when the host
     * is NewMainActivity; any other host ignores the call.
     */
    public void showAlbumInfo(HomeRecyclerFragment fragment) {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(fragment);
        }
    }

    /**
     * Copies the column into the next row's horizontal grid, taken to be the last child of a
     * RelativeLayout row. A row that is not laid out gives null from findViewByPosition and
     * nothing changes, and an empty row gives null from getChildAt and is skipped.
     */
    public void selectNextRowPosition(VerticalGridView recyclerView, int rowPosition, final int columnPosition) {
        View view = recyclerView.getLayoutManager().findViewByPosition(rowPosition + 1);
        if (view instanceof RelativeLayout) {
            final int childCount = ((RelativeLayout) view).getChildCount();
            if (((RelativeLayout) view).getChildAt(childCount - 1) instanceof HorizontalGridView) {
                ((HorizontalGridView) ((RelativeLayout) view).getChildAt(childCount - 1)).setSelectedPosition(columnPosition);
            }
        }
    }

    /**
     * Mirror of selectNextRowPosition for the row above.
     */
    public void selectPreviousRowPosition(VerticalGridView recyclerView, int rowPosition, final int columnPosition) {
        View view = recyclerView.getLayoutManager().findViewByPosition(rowPosition - 1);
        if (view instanceof RelativeLayout) {
            final int childCount = ((RelativeLayout) view).getChildCount();
            if (((RelativeLayout) view).getChildAt(childCount - 1) instanceof HorizontalGridView) {
                ((HorizontalGridView) ((RelativeLayout) view).getChildAt(childCount - 1)).setSelectedPosition(columnPosition);
            }
        }
    }
}
