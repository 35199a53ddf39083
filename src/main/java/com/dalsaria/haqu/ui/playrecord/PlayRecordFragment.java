/*
 * Shows the user's play records in a four-column grid built in code, with an empty-state message
 * and a progress bar layered over it. Data flows from PlayRecordPresenter into onSuccess or
 * onError, which update the adapter, the empty view and the progress bar. Loads start on view
 * creation, on onResume and on refresh events from the event bus. Visibility changes tracked in
 * setUserVisibleHint decide whether the progress bar shows and register the fragment as the main
 * activity's menu listener. D-pad key handling, focus scaling, and the selected index or scroll
 * offset drive grid navigation and message visibility.
 */
package com.dalsaria.haqu.ui.playrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.RecordEvent;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.playrecord2.PlayRecordAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.xfunc.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlayRecordFragment extends HomeRecyclerFragment implements PlayRecordContract.DataCallback, NewMainActivity.MenuKeyListener {
    private RelativeLayout rootLayout;
    private HQVerticalRecyclerView recyclerView;
    private List<PlayRecordBean> records;
    private PlayRecordAdapter adapter;
    private NProgressBar progressBar;
    private RelativeLayout emptyView;
    private PlayRecordPresenter presenter;
    /**
     * Running vertical scroll offset, updated only in touch mode and used to restore the message
     * state when the page becomes visible again.
     */
    private int scrollY;
    private boolean inTouchMode;
    private String deviceModel;
    /**
     * Mirrors the last setUserVisibleHint value; it gates the progress bar and the
     * selection-driven message toggling.
     */
    private boolean visible;
    /**
     * Last selected adapter position, compared against 12 to decide message visibility.
     */
    private int selectedIndex;
    /**
     * Kept so onDestroy can unregister the event-bus stream.
     */
    private Flowable<RecordEvent> recordSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built only on the first call and cached in rootLayout, so later calls
        // return the same view without reloading data or subscribing again.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(getContext());
            ViewGroup.LayoutParams layoutParams = LayoutUtils.createLayoutParams(0, 0, -2, -2);
            rootLayout.setLayoutParams(layoutParams);
            recyclerView = new HQVerticalRecyclerView(getContext());
            // Created before setupViews and refreshData because refreshData calls into it right
            // away.
            presenter = new PlayRecordPresenter(this);
            setupViews(rootLayout, recyclerView);
            refreshData();
            subscribeRecordEvents();
        }
        return rootLayout;
    }

    private void subscribeRecordEvents() {
        recordSubscription = EventBus.getInstance().observe(RecordEvent.class);
        // Each RecordEvent is reduced to its refresh flag and delivered on the main thread, since
        // refreshData touches views.
        recordSubscription.map(recordEvent -> recordEvent.isRefresh())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(o -> onRefreshEvent(o));
    }

    void onRefreshEvent(Boolean o) {
        if (o) {
            refreshData();
        }
    }

    public void setupViews(RelativeLayout rootLayout, HQVerticalRecyclerView recyclerView) {
        recyclerView.setNumColumns(4); //每行4列
        recyclerView.setColumnWidth(ScaleUtils.scaleWidth(396));
        // Clipping is disabled so items scaled up on focus by onItemFocusChange can draw past
        // their cells.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Touch mode is read once here; in touch mode a plain 4-span GridLayoutManager replaces
        // the grid's own layout manager, and scroll offsets rather than selection drive the
        // message.
        inTouchMode = getActivity().getWindow().getDecorView().isInTouchMode();
        if (inTouchMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (inTouchMode) {
                    // dy values are summed into a running offset, so 300 followed by -100 leaves
                    // scrollY at 200.
                    scrollY += dy;
                    updateMessageByOffset(scrollY);
                }
            }
        });
        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                int itemCount = parent.getAdapter().getItemCount();
                selectedIndex = position;
                // Toggled only while visible and with more than 15 items; positions 12 and beyond
                // (the fourth row onward in 4 columns) hide the message, and earlier positions
                // show it.
                if (visible && itemCount > 15) {
                    if (selectedIndex >= 12) {
                        setMessageVisible(false);
                    } else {
                        setMessageVisible(true);
                    }
                }
            }
        });
        recyclerView.setPadding(ScaleUtils.scaleWidth(37), ScaleUtils.scaleHeight(120), ScaleUtils.scaleWidth(76), 0);
        rootLayout.addView(recyclerView, LayoutUtils.createLayoutParams(0, 0, -2, -2));
        rootLayout.setClipChildren(false);
        // On the first build records has not been loaded yet; onSuccess later supplies the list
        // through setRecords.
        adapter = new PlayRecordAdapter(getContext(), records, this);
        recyclerView.setAdapter(adapter);
        // Keys the grid does not consume go to onUnhandledKey, which returns false so they keep
        // propagating after the down-key handling.
        recyclerView.setOnUnhandledKeyListener((event) -> onUnhandledKey(recyclerView, event));

        emptyView = new RelativeLayout(getContext());
        // The empty-state block spans the scaled screen width at the bottom of the root; the hint
        // text is placed below the main label by its id.
        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(1920), ScaleUtils.scaleHeight(600));
        emptyViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        emptyView.setLayoutParams(emptyViewParams);
        rootLayout.addView(emptyView);

        TextView tv = new TextView(getContext());
        tv.setId(R.id.my_no_record_view_tv);
        tv.setText("无记录");
        tv.setTextSize(ScaleUtils.scaleText(36));
        tv.setTextColor(-6710887);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.setMargins(0, ScaleUtils.scaleHeight(130), 0, 0);
        tv.setLayoutParams(tvParams);
        emptyView.addView(tv);

        TextView tv_hint = new TextView(getContext());
        tv_hint.setText("快去浏览更多精彩短视频吧...");
        tv_hint.setTextSize(ScaleUtils.scaleText(30));
        tv_hint.setTextColor(-6710887);
        RelativeLayout.LayoutParams tv_hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_hintParams.addRule(RelativeLayout.BELOW, R.id.my_no_record_view_tv);
        tv_hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_hintParams.setMargins(0, ScaleUtils.scaleHeight(24), 0, 0);
        tv_hint.setLayoutParams(tv_hintParams);
        emptyView.addView(tv_hint);

        progressBar = new NProgressBar(getContext());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(100), ScaleUtils.scaleHeight(100));
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBarParams.setMargins(ScaleUtils.scaleWidth(690), 0, 0, 0);
        progressBar.setLayoutParams(progressBarParams);
        // Starts hidden; refreshData shows it only while the page is visible, and both data
        // callbacks hide it.
        progressBar.setVisibility(View.GONE);
        rootLayout.addView(progressBar);

        // Cached once for the per-device check in onItemFocusChange.
        deviceModel = DeviceInfo.getInstance().getModel();
    }

    boolean onUnhandledKey(HQVerticalRecyclerView recyclerView, KeyEvent event) {
        handleDownKey(recyclerView, event);
        return false;
    }


    public void refreshData() {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Results return through onSuccess or onError, and the presenter can call onSuccess more
        // than once per load.
        presenter.loadRecords();
    }


    @Override
    public void onResume() {
        // Reloads on every resume, so records added while the fragment was away appear when it
        // returns.
        refreshData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first so refreshData and the selection listener see the new state.
        visible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            subscribeEvents();
            FragmentActivity activity = this.getActivity();
            if (activity instanceof NewMainActivity) {
                NewMainActivity mainActivity = (NewMainActivity) activity;
                mainActivity.setMenuListener(this);
            }
        } else {
            unsubscribeEvents();
        }
        // Guarded because the hint can arrive before onCreateView has created the grid; becoming
        // visible resets the selection to the first item.
        if (isVisibleToUser && recyclerView != null) {
            recyclerView.setSelectedPosition(0);
        }
        if (isVisibleToUser) {
            Log.d("hll", "我的 setUserVisibleHint scrollY=" + scrollY);
            // Restores the message state from the stored scroll offset in touch mode, otherwise
            // from the last selected index against 12, without the more-than-15-items check the
            // selection listener applies.
            if (inTouchMode) {
                updateMessageByOffset(scrollY);
            } else {
                if (selectedIndex >= 12) {
                    setMessageVisible(false);
                } else {
                    setMessageVisible(true);
                }
            }
        }

    }

    @Override
    public void onDataEvent() {
        super.onDataEvent();
        // If the selection is already at the top, focus moves to the main menu; otherwise the grid
        // jumps back to the first item. The cast requires the host to be NewMainActivity.
        if (recyclerView.getSelectedPosition() == 0) {
            ((NewMainActivity) getContext()).focusMenu();
        } else {
            recyclerView.setSelectedPosition(0);
        }
    }


    @Override
    public void onItemClick(int column, int itemPosition, View item, View view) {
        // The first four positions are fixed action entries: 0, 2 and 3 show a toast and log an
        // analytics event, and 1 opens the quick transfer screen except for one specific channel
        // value, where it only shows the toast.
        if (itemPosition < 4) {
            switch (itemPosition) {
                case 0:
                    ToastUtils.showToast(getContext(), "敬请期待");
                    MobclickAgent.onEvent(getContext(), "wode_zhanghaodenglu");
                    break;
                case 1:
                    if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
                        ToastUtils.showToast(getContext(), "敬请期待");
                        return;
                    }
                    ActivityNavigator.startQuickTransferActivity(getContext());
                    break;
                case 2:
                    ToastUtils.showToast(getContext(), "敬请期待");
                    MobclickAgent.onEvent(getContext(), "wode_shoucang");
                    break;
                case 3:
                    ToastUtils.showToast(getContext(), "敬请期待");
                    MobclickAgent.onEvent(getContext(), "wode_gengduo");
                    break;
            }
        } else {
            // Other positions map to records by subtracting 8, so position 9 opens the video of
            // the record at index 1.
            ActivityNavigator.startSmallVideoActivity(getContext(), records.get(itemPosition - 8).videoItem.id, null, 0);
        }
    }

    @Override
    public void onItemFocusChange(int column, int itemPosition, View item, View view, boolean hasFocus) {
        // The focus scale between 1.0 and 1.1 is skipped on one specific device model.
        if (!"Letv New C1S".equals(deviceModel)) {
            if (hasFocus) {
                ScaleAnimator.scaleView(item, 1f, 1.1f, 100);
            } else {
                ScaleAnimator.scaleView(item, 1.1f, 1f, 100);
            }
        }
    }

    private void handleDownKey(VerticalGridView recyclerView, KeyEvent event) {
        // Both blocks react only to the first press, not to auto-repeat. This one shakes the last
        // item when down is pressed while that item is already selected.
        if (event.getRepeatCount() == 0 && recyclerView.getAdapter() != null) {
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            int lastIndex = totalItemCount - 1;
            if (recyclerView.getSelectedPosition() == lastIndex) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
                    ScaleAnimator.shakeView(view, false, true);
                }
            }
        }

        // Moves to the last item when down is pressed from a cell that has no cell below it
        // because the final row is short.
        if (event.getRepeatCount() == 0 && recyclerView.getAdapter() != null) {
            int position = recyclerView.getSelectedPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // With 4 columns, lastRemainder is how many items the final row holds, and the 4 -
                // lastRemainder cells above its empty slots need the jump. For example, 10 items
                // give remainder 2 with a final row of 8 and 9, so down on 7 or 6 selects 9; 9
                // items jump from 7, 6 or 5.
                int lastRemainder = totalItemCount % 4;
                int[] needJumpItems = new int[3];
                switch (lastRemainder) {
                    case 1:
                        needJumpItems[0] = totalItemCount - 2;
                        needJumpItems[1] = totalItemCount - 3;
                        needJumpItems[2] = totalItemCount - 4;
                        break;
                    case 2:
                        needJumpItems[0] = totalItemCount - 3;
                        needJumpItems[1] = totalItemCount - 4;
                        break;
                    case 3:
                        needJumpItems[0] = totalItemCount - 4;
                        break;
                }
                // A full final row needs no jump, so remainder 0 is left to the grid's default
                // navigation.
                if (lastRemainder != 0) {
                    for (int i = 0; i < 4 - lastRemainder; i++) {
                        if (needJumpItems[i] == position) {
                            recyclerView.setSelectedPositionSmooth(totalItemCount - 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the RecordEvent stream from the event bus before the fragment goes away.
        RxUtils.unsubscribe(recordSubscription, (c) -> EventBus.getInstance().unregister(RecordEvent.class, c));
        super.onDestroy();
    }

    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Items whose row index pos / 4 equals the last item's row get a larger bottom gap;
            // with 10 items, positions 8 and 9 both fall in row 2.
            if (pos / 4 == (adapter.getItemCount() - 1) / 4) {
                outRect.bottom = ScaleUtils.scaleWidth(60);
            } else {
                outRect.bottom = ScaleUtils.scaleWidth(20);
            }
        }
    };

    @Override
    public void onMainMenuKey() {

    }

    @Override
    public void onSuccess(List<PlayRecordBean> records) {
        // The list is kept in records so onItemClick can look up videos; the empty view shows only
        // for a null or empty result.
        this.records = records;
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        if (this.records != null && this.records.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        // The empty view appears only when the adapter has nothing to show, so an error after a
        // successful load keeps the old records on screen.
        if (adapter != null && (adapter.getItems() == null || adapter.getItems().size() <= 0)) {
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        Log.e("MyFragment", message);
    }
}
