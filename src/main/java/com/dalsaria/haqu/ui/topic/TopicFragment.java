/*
 * Shows discovery series in a three-column grid that works either by remote focus on a
 * VerticalGridView or by touch scrolling. The layout, grid, adapter and presenter are built once,
 * and requestPage asks the presenter for the current page. The presenter answers through
 * onDataLoaded, onNoMoreData or onLoadError, which update the shared page, loadingMore, reachedEnd
 * and hasError flags. More pages are requested either when focus nears the end of the list or, in
 * touch mode, when scrolling hits the bottom. Key handling shakes the last item at the end of the
 * list and moves focus down into a short last row.
 */
package com.dalsaria.haqu.ui.topic;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.discovery.DiscoveryAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends HomeRecyclerFragment implements TopicContract.TopicView {

    private DiscoveryPresenter presenter;
    private HQVerticalRecyclerView verticalRecyclerView;
    /**
     * One-based page index. It is incremented before each load-more request and decremented again
     * in onLoadError if that request fails.
     */
    private int page = 1;
    /**
     * Set once a later page comes back empty; after that both load-more triggers stop requesting.
     */
    private boolean reachedEnd = false;
    private DiscoveryAdapter adapter;
    /**
     * Guards against overlapping load-more requests from the focus and scroll triggers; each
     * presenter callback clears it.
     */
    private boolean loadingMore = false;
    /**
     * Adapter position of the most recently focused item, read by onItemFocused to decide when to
     * prefetch.
     */
    private int videoPosition;
    private RelativeLayout layout;
    private boolean userVisible;
    /**
     * Set only when page 1 fails and cleared when data loads; it makes becoming visible, and the
     * menu key, take the retry path.
     */
    private boolean hasError;
    /**
     * Running sum of the onScrolled dy values in touch mode, used to restore the message state
     * when the fragment becomes visible again.
     */
    private int scrollY;

    private int lastSelectedPosition;//最后选中的位置

    /**
     * Read once in setupRecyclerView; it chooses between scroll-driven and selection-driven paging
     * and message updates.
     */
    private boolean isTouchMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the existing layout without rebuilding the views or sending another
        // request.
        if (layout == null) {
            layout =  new RelativeLayout(getContext());
            layout.setLayoutParams(LayoutUtils.createLayoutParams(0, 0, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            verticalRecyclerView = new HQVerticalRecyclerView(getContext());
            presenter = new DiscoveryPresenter(this);
            setupRecyclerView(layout, verticalRecyclerView);
            requestPage();
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // After a page-1 failure, becoming visible registers this fragment as NewMainActivity's
        // menu listener, so onMainMenuKey can retry while hasError is set.
        if (isVisibleToUser && hasError) {
            release();
            registerMenuListener();
        }
        if (isVisibleToUser) {
            subscribeEvents();
            Log.d("hll", "专题 setUserVisibleHint scrollY=" + scrollY);
            // Restores the message state from the scroll offset in touch mode, and otherwise from
            // the last selected position with 3 columns.
            if (isTouchMode){
                updateMessageByOffset(scrollY);
            }else {
                updateMessageByRatio(lastSelectedPosition, 3);
            }
        }else {
            unsubscribeEvents();

        }
    }

    @Override
    public void onDataEvent() {
        super.onDataEvent();
        // Pressing again while the first item is selected moves focus to the activity's menu;
        // otherwise the grid jumps back to the top first.
        if (verticalRecyclerView.getSelectedPosition() == 0) {
            ((NewMainActivity) getContext()).focusMenu();
        } else {
            verticalRecyclerView.setSelectedPosition(0);
        }

    }

    public void setupRecyclerView(RelativeLayout layout, HQVerticalRecyclerView recyclerView) {

        isTouchMode = getActivity().getWindow().getDecorView().isInTouchMode();

        // Only touch mode installs a 3-span GridLayoutManager; otherwise the grid view keeps its
        // own layout manager.
        if(isTouchMode){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3){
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

                // Scroll-based paging is used only in touch mode; with a remote, paging is driven
                // by onItemFocused().
                if(isTouchMode && !ViewCompat.canScrollVertically(recyclerView,1) && recyclerView instanceof VerticalGridView){
                    onBottomReached();
                }
                if (isTouchMode){
                    // Offsets add up across calls. For example, scrolls of 100, 50 and -30 leave
                    // scrollY at 120.
                    scrollY+=dy;
                    updateMessageByOffset(scrollY);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging only logs; requests are paused only while settling and resumed for any
                // other state, including idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.e("hll", "SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //在这里可以控制 Glide 以什么状态进行 暂停 启动加载图片
                    Glide.with(TopicFragment.this.getContext()).pauseRequests();
                } else {
                    //继续加载
                    Glide.with(TopicFragment.this.getContext()).resumeRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if (parent instanceof HQVerticalRecyclerView) {
                    int selectedPosition = ((HQVerticalRecyclerView) parent).getSelectedPosition();
                    // Remembered so setUserVisibleHint can restore the message state by ratio when
                    // the fragment is shown again.
                    lastSelectedPosition=selectedPosition;
                    updateMessageByRatio(selectedPosition, 3);
                    return;
                }
            }
        });

        recyclerView.setNumColumns(3);
        // Each column gets a third of the scaled 1584 width; at a scale of 1 that is 528.
        recyclerView.setColumnWidth(ScaleUtils.scaleWidth(1584) / 3);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(ScaleUtils.scaleWidth(37), ScaleUtils.scaleHeight(120), ScaleUtils.scaleWidth(76), 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(recyclerView);
        layout.setClipChildren(false);
        adapter = new DiscoveryAdapter(getContext(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        // Keys the grid does not handle go to handleKeyDown.
        recyclerView.setOnUnhandledKeyListener(event -> handleUnhandledKey(recyclerView, event));
        messageIcon = new ImageView(getContext());
        layout.addView(messageIcon);
        LayoutUtils.layoutView(messageIcon, 0, 0, 30, 30, 240, 148, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT});
        Glide.with(this).load(R.mipmap.ic_home_message).into(messageIcon);
        // Stays hidden at start and is hidden again each time data loads.
        messageIcon.setVisibility(View.GONE);

    }

    boolean handleUnhandledKey(HQVerticalRecyclerView recyclerView, KeyEvent event) {
        handleKeyDown(recyclerView, event);
        // Always reports the key as not consumed, so it is still passed on after handleKeyDown
        // runs.
        return false;
    }

    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            RecyclerView.Adapter adapter = parent.getAdapter();
            // An item is in the last row when pos / 3 equals (count - 1) / 3. With 8 items the
            // last row is 7 / 3 = 2, so positions 6 and 7 get the negative scaled bottom offset.
            if (adapter != null && pos / 3 == (adapter.getItemCount() - 1) / 3) {
                outRect.bottom = ScaleUtils.scaleHeight(-27);
            }
        }
    };

    private void requestPage() {
        // The loading dialog is shown only while the fragment is visible, but the request is sent
        // in either case.
        if (userVisible)
            showLoading();
        presenter.loadPage(page);
    }

    @Override
    public void onItemClick(int secondPosition, int firstPosition, View item, View itemView) {
        List<DiscoveryBean.MgserieBean> items = adapter.getItems();
        // Opens the series by the id of the item at firstPosition in the adapter's list.
        ActivityNavigator.startSpecialActivity(getContext(), ((DiscoveryBean.MgserieBean) adapter.getItems().get(firstPosition)).getId());
        MobclickAgent.onEvent(getContext(), "faxian_zhuanji");
    }

    @Override
    public void onItemFocusChange(int secondPosition, int firstPosition, View item, View itemView, boolean hasFocus) {
        this.videoPosition = firstPosition;
        super.onItemFocusChanged(secondPosition, videoPosition, item, itemView, hasFocus);
    }

    @Override
    public void onItemFocused(int secondPosition) {
        Log.d("cq", "myVideoPosition:" + videoPosition);
        // Prefetches when focus reaches the last 6 items, which is two rows. With 30 items,
        // focusing position 24 sets page to 2 and sends the request.
        if (!loadingMore && videoPosition >= adapter.getItemCount() - 6 && !this.reachedEnd) {
            loadingMore = true;
            page++;
            requestPage();
        }
    }

    @Override
    public void onBottomReached() {
        Log.d("cq", "手机加载更多数据");
        // Same guards as onItemFocused but with no position threshold, because the scroll listener
        // calls this only when the grid cannot scroll further down.
        if (!loadingMore && !this.reachedEnd) {
            page++;
            loadingMore = true;
            requestPage();
        }
    }

    @Override
    public void onMainMenuKey() {
        Log.e("hll", "按了分类中的菜单键");
        super.dismissRetryDialog();

        // The menu key triggers a reload only after a page-1 failure.
        if (hasError) {
            requestPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        super.dismissRetryDialog();
        // Retries the current page value; a failed load-more has already been rolled back in
        // onLoadError.
        requestPage();
    }

    @Override
    public void onDataLoaded(@NonNull List<DiscoveryBean.MgserieBean> items) {

        dismissLoadingDialog();
        // Appends the items, so each page extends the list, then clears the loading and error
        // flags.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        loadingMore = false;
        hasError = false;
        messageIcon.setVisibility(View.GONE);
    }

    @Override
    public void onNoMoreData() {
        dismissLoadingDialog();
        loadingMore = false;
        // From now on, neither trigger requests another page.
        this.reachedEnd = true;
    }

    @Override
    public void onLoadError(String msg) {
        dismissLoadingDialog();
        // Only a page-1 failure counts as an error state; while visible it takes the retry path,
        // and any other failure only shows a toast.
        if (page == 1)
            hasError = true;

        if (userVisible&&page==1) {
            release();
            registerMenuListener();
        } else {
            ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.net_error));
        }

        // Rolls back the increment made for a failed load-more. For example, a request that moved
        // page from 2 to 3 leaves page at 2, so the next trigger asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }

        Log.e("hll", msg);
    }

    private void registerMenuListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(this);
        }
    }

    private void handleKeyDown(VerticalGridView recyclerView, KeyEvent event) {
        // A first press of down on the last item shakes that item's view, since nothing lies below
        // it.
        if(event.getRepeatCount()==0&&recyclerView.getAdapter()!=null&&recyclerView.getAdapter().getItemCount()-1==recyclerView.getSelectedPosition()&&event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
            ScaleAnimator.shakeView ( recyclerView.getLayoutManager().findViewByPosition(recyclerView.getAdapter().getItemCount()-1), false, true );
        }

        if (event.getRepeatCount() == 0) {
            // 最后一排未满3个的处理坐标
            if (recyclerView.getAdapter() != null) {
                int selectedPosition = recyclerView.getSelectedPosition();
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    // Moves focus down into a short last row from the items that have nothing
                    // directly below them. With 7 items, j = 1, ints = {5, 4}, and down from 4 or
                    // 5 selects 6. With 8 items, j = 2, ints[0] = 5, and down from 5 selects 7.
                    int j = itemCount % 3;
                    int[] ints = new int[2];
                    switch (j) {
                        case 1://模3余一，最后一排一个数，该数的前一个数和前两个数索引
                            ints[0] = itemCount - 2;
                            ints[1] = itemCount - 3;
                            break;
                        case 2://模3余2，最后一排两个数时，上一排最后一个数的索引
                            ints[0] = itemCount - 3;
                            break;
                    }

                    if (j != 0) {//没有整除
                        // The loop runs 3 - j times: twice for j = 1 and once for j = 2, so it
                        // only reads the entries set in the switch.
                        for (int i1 = 0; i1 < 3 - j; i1++) {
                            if (ints[i1] == selectedPosition) {
                                recyclerView.setSelectedPositionSmooth(itemCount - 1);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
