/*
 * Shows hot channels in a six-column grid that loads further pages from ChannelListPresenter as
 * the user nears the end. Paging has two triggers: in touch mode, scrolling to the bottom calls
 * onBottomReached, and with a D-pad, focusing an item within ten of the end calls onItemFocused.
 * Both share pageIndex, loadingMore and noMoreData, which the presenter callbacks showChannels,
 * showError and showNoMoreData update. A failed first page registers the fragment as the main
 * activity's menu listener so the menu key or a click can retry. The message icon is updated from
 * the scroll offset or the focused row, depending on the input mode.
 */
package com.dalsaria.haqu.ui.hotchannel.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.hotchannel.list.adapter.ChannelListAdapter;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.leanback.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 热点频道页面
 */

@SuppressWarnings("ResultOfMethodCallIgnored")
public class HotChannelFragment extends HomeRecyclerFragment implements HotChannelContract.HotChannelView {

    private RelativeLayout rootLayout;
    private HQVerticalRecyclerView recyclerView;
    private ChannelListPresenter presenter;
    private ChannelListAdapter adapter;
    /**
     * Adds a scaled bottom gap of 5 to every item in the last grid row. With 13 items, totalLines
     * is (13 - 1) / 6 = 2, so only item 12 (12 / 6 = 2) gets the gap; with 12 items, items 6 to 11
     * all get it.
     */
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int lines = itemPosition / 6;
                int totalLines = (adapter.getItemCount() - 1) / 6;
                if (lines == totalLines) {
                    outRect.bottom = ScaleUtils.scaleSize(5);
                }
            }
        }
    };

    /**
     * Accumulates every loaded page, and the adapter is handed this same list on each load.
     */
    private List<HotChannelBean.ChannelBean> channels = new ArrayList<>();
    /**
     * Set by item focus callbacks and compared against the item count in onItemFocused.
     */
    private int currentPosition;//当前焦点位置
    /**
     * Page numbering starts at 1. The index is raised before each further load and stepped back if
     * a later page fails.
     */
    private int pageIndex = 1;
    private boolean loadingMore = false;//是否正在加载更多
    private boolean noMoreData = false;//是否还有更多数据
    private boolean firstPageFailed; //第一页数据加载失败
    private boolean visibleToUser;  //当前页面是否可见
    /**
     * Running sum of vertical scroll deltas in touch mode, used to restore the message icon state
     * when the page becomes visible again.
     */
    private int scrollY = 0;
    /**
     * Last grid selection, used for the same restore in D-pad mode.
     */
    private int focusedPosition;
    private boolean touchMode;

    /**
     * The classification id travels in the arguments under the key that onCreate reads back.
     */
    public static HotChannelFragment newInstance(String channelClassificationId) {
        HotChannelFragment hotChannelFragment = new HotChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Classification_id", channelClassificationId);
        hotChannelFragment.setArguments(bundle);
        return hotChannelFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelClassificationId = getArguments().getString("Classification_id", null);
        if (!"-0".equals(channelClassificationId) && CharSequenceUtils.isEmpty(channelClassificationId)) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the grid is built and the first page
        // requested only once per fragment instance.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(getContext());
            recyclerView = new HQVerticalRecyclerView(getContext());
            presenter = new ChannelListPresenter(this);
            initRecyclerView();
            loadPage();
        }
        return rootLayout;
    }

    private void loadPage() {
        // The loading indicator appears only while the page is visible, but the request is made
        // either way.
        if (visibleToUser) {
            showLoading();
        }
        presenter.loadChannels(pageIndex);
    }

    private void initRecyclerView() {
        // Touch mode is read once. Only in touch mode is the 6-column GridLayoutManager installed,
        // the scroll-based paging run, and the offset-based icon update applied. D-pad paging goes
        // through onItemFocused.
        touchMode = getActivity().getWindow().getDecorView().isInTouchMode();
        if (touchMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6) {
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
                //手机上滑加载更多
                if (touchMode && !ViewCompat.canScrollVertically(recyclerView, 6) && recyclerView instanceof HQVerticalRecyclerView) {
                    onBottomReached();
                }
                //更新消息图标信息
                if (touchMode) {
                    scrollY += dy;
                    Log.e("hll", "频道 onScrolled scrollY:" + scrollY + "-->dy:" + dy);
                    updateMessageByOffset(scrollY);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests are paused while the list settles after a fling and resumed when
                // it goes idle; dragging leaves them as they are.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.e("hll", "SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(getContext()).pauseRequests();
                } else {
                    Glide.with(getContext()).resumeRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                focusedPosition = position;
                updateMessageByRatio(position, 6);
            }
        });
        // This column count matches the 6 used by the decoration, the touch-mode layout manager
        // and handleDpadDown.
        recyclerView.setNumColumns(6);
        recyclerView.setColumnWidth(ScaleUtils.scaleWidth(265));
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        // With clipping off, the 120-unit top padding and the side padding are space that children
        // can draw into outside their own bounds.
        recyclerView.setPadding(ScaleUtils.scaleWidth(37), ScaleUtils.scaleHeight(120), ScaleUtils.scaleWidth(70), 0);
        recyclerView.addItemDecoration(spacingDecoration);

        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        laParams.setMargins(0, ScaleUtils.scaleHeight(0), 0, 0);
        recyclerView.setLayoutParams(laParams);

        rootLayout.addView(recyclerView);

        // The adapter starts empty and is filled by showChannels; key events the grid leaves
        // unhandled go to handleKeyEvent.
        adapter = new ChannelListAdapter(getContext(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnUnhandledKeyListener(event -> handleKeyEvent(event));
        messageIcon = new ImageView(getContext());
        rootLayout.addView(messageIcon);
        LayoutUtils.applyLayoutWithRules(messageIcon, 0, 0, 30, 30, 240, 148, new int[]{12, 11});
        Glide.with(HotChannelFragment.this).load(R.mipmap.ic_home_message).into(messageIcon);
        // The message icon starts hidden.
        messageIcon.setVisibility(View.GONE);

    }


    /**
     * Always returns false, so the key still counts as unhandled after the D-pad check.
     */
    boolean handleKeyEvent(KeyEvent keyEvent) {
        handleDpadDown(recyclerView, keyEvent);
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored first so loadPage and showError see the current visibility.
        this.visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If the first page failed while hidden, the retry hook is attached once the page is
            // shown.
            if (firstPageFailed) {
                release();
                attachToMain();
            }
            subscribeEvents();
            if (touchMode) {
                Log.d("hll", "频道 setUserVisibleHint scrollY=" + scrollY);
                updateMessageByOffset(scrollY);
            } else {
                updateMessageByRatio(focusedPosition, 6);
            }
        } else {
            unsubscribeEvents();
        }
    }

    @Override
    public void onDataEvent() {
        super.onDataEvent();
        int focusPosition = recyclerView.getSelectedPosition();
        if (focusPosition == 0) {
            Context sActivity = getContext();
            if (sActivity != null) {
                ((NewMainActivity) sActivity).focusMenu();
            }
        } else {
            recyclerView.setSelectedPosition(0);
        }
    }

    @Override
    public void showChannels(List<HotChannelBean.ChannelBean> list) {
        dismissLoadingDialog();
        // A null or empty page changes nothing, and loadingMore keeps its previous value.
        if (list != null && list.size() > 0) {
            channels.addAll(list);
            adapter.setData(channels);
            adapter.notifyDataSetChanged();
            loadingMore = false;
            firstPageFailed = false;
            messageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoadingDialog();
        // Only a failure on page 1 sets the retry state. A later-page failure steps the page back
        // so the next scroll or focus asks for it again.
        if (pageIndex == 1) {
            firstPageFailed = true;
        } else {
            pageIndex--;
        }
        loadingMore = false;
        // Only a first-page failure that happens while the page is visible attaches the retry hook
        // here; otherwise setUserVisibleHint attaches it later.
        if (visibleToUser && firstPageFailed) {
            release();
            attachToMain();
        }
        Log.d("hll", "频道分类页面" + msg);
    }

    @Override
    public void showNoMoreData() {
        dismissLoadingDialog();
        loadingMore = false;
        noMoreData = true;
    }

    @Override
    public void onBottomReached() {
        Log.d("cq", "手机加载更多数据");
        // Ignored while a request is in flight or after the presenter has reported the end of the
        // data.
        if (loadingMore || noMoreData) {
            return;
        }
        // After page 1 succeeds, reaching the bottom requests page 2. If that request fails,
        // showError steps pageIndex back to 1.
        pageIndex++;
        loadingMore = true;
        loadPage();
    }

    @Override
    public void onMainMenuKey() {
        Log.e("hll", "按了分类中的菜单键");
        super.dismissRetryDialog();
        // The retry dialog is always dismissed, but only a failed first page is reloaded from the
        // menu key.
        if (firstPageFailed) {
            loadPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        super.dismissRetryDialog();
        // A click on the retry view reloads the current pageIndex.
        loadPage();
    }

    @Override
    public void onItemClick(int container, int position, View view, View data) {
        super.onItemClick(container, position, view, data);
        // position indexes channels directly, so it relies on the adapter showing the list in the
        // same order.
        if (!CollectionUtils.isEmpty(channels)) {
            ActivityNavigator.startHotChannelActivity(getContext(), channels.get(position).getId());
        }
        EventTracker.getInstance().trackEvent("pindaoliebiao");
    }

    @Override
    public void onItemFocusChange(int container, int position, View view, View data, boolean hasFocus) {
        // Stored for onItemFocused, which reads this value rather than its own parameter.
        currentPosition = position;
        super.onItemFocusChanged(container, position, view, data, hasFocus);
    }

    @Override
    public void onItemFocused(int position) {
        Log.d("cq", "myVideoPosition:" + currentPosition);
        // Loads the next page once focus is within the last ten items: with 60 items, focusing
        // position 50 triggers a load and position 49 does not.
        if (loadingMore || currentPosition < adapter.getItemCount() - 10 || noMoreData) {
            return;
        }
        loadingMore = true;
        pageIndex++;
        loadPage();

    }

    /**
     * Registers this fragment for the main activity's menu and retry callbacks; other host
     * activities are skipped.
     */
    private void attachToMain() {

        FragmentActivity activity = getActivity();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(this);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void handleDpadDown(VerticalGridView gridView, KeyEvent event) {
        if (event.getRepeatCount() == 0 && gridView.getAdapter() != null) {
            // Only the last adapter position is checked, so the shake happens only when that exact
            // item is selected.
            int lastPos = gridView.getAdapter().getItemCount() - 1;
            if (gridView.getSelectedPosition() == lastPos && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View lastView = gridView.getLayoutManager().findViewByPosition(lastPos);
                ScaleAnimator.shakeView(lastView, false, true);
            }
        }
        /**
         * 点击最后一行菜单中的空Item时，跳转到最后一个可用Item
         */
        if (event.getRepeatCount() == 0 && gridView.getAdapter() != null) {
            int selectPos = gridView.getSelectedPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                int count = gridView.getAdapter().getItemCount();
                // Lists the positions in the second-to-last row that have no item directly below
                // them. With 13 items, 13 % 6 = 1, so the last row holds only item 12 and
                // positions 7 to 11 are listed.
                int[] lastInvalidItem = new int[5];
                int surplus6 = count % 6;
                switch (surplus6) {
                    case 1:
                        lastInvalidItem[0] = count - 2;
                        lastInvalidItem[1] = count - 3;
                        lastInvalidItem[2] = count - 4;
                        lastInvalidItem[3] = count - 5;
                        lastInvalidItem[4] = count - 6;
                        break;
                    case 2:
                        lastInvalidItem[0] = count - 3;
                        lastInvalidItem[1] = count - 4;
                        lastInvalidItem[2] = count - 5;
                        lastInvalidItem[3] = count - 6;
                        break;
                    case 3:
                        lastInvalidItem[0] = count - 4;
                        lastInvalidItem[1] = count - 5;
                        lastInvalidItem[2] = count - 6;
                        break;
                    case 4:
                        lastInvalidItem[0] = count - 5;
                        lastInvalidItem[1] = count - 6;
                        break;
                    case 5:
                        lastInvalidItem[0] = count - 6;
                        break;
                }

                // A full last row has no empty cells, so nothing is redirected.
                if (surplus6 == 0) {
                    return;
                }

                // Only the first 6 - surplus6 entries were filled. A match moves the selection to
                // the last item, so pressing down from position 9 of 13 items lands on 12.
                for (int i = 0; i < 6 - surplus6; i++) {
                    if (lastInvalidItem[i] == selectPos) {
                        gridView.setSelectedPositionSmooth(count - 1);
                        break;
                    }
                }
            }
        }
    }
}
