/*
 * Shows a horizontal, paged list of small videos and loads more pages as the user nears the end.
 * onCreateView builds the views once, creates the presenter and adapter, and requests page 1. The
 * presenter answers through showVideos, showEmpty or showError, which append to videoList, mark
 * the end of the list, or roll back the page count. Further pages are requested from onItemFocused
 * when focus comes within four items of the end, or from onBottomReached when a touch-mode list
 * can no longer scroll right; isLoading and isNoMoreData guard both paths. A failed first page
 * leaves hasError set, so becoming visible or pressing the menu key can retry it.
 */
package com.dalsaria.haqu.ui.smallvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.smallvideo.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:小视频
 */

public class SmallVideoFragment extends HomeRecyclerFragment implements SmallVideoContract.SmallVideoView, SmallVideoContract.SmallVideoListener {

    /**
     * Holds every video received so far, in page order; showVideos hands this same list to the
     * adapter.
     */
    private List<HomeSmallVideoModularBean.SmallVideo> videoList = new ArrayList<>();
    private View rootView;
    private PlayerRelativeLayout playerLayout;
    private DBHorizontalRecyclerView recyclerView;
    private ImageView retryView;
    private SmallVideoPresenter presenter;
    private boolean isInTouchMode;
    private SmallVideoAdapter adapter;
    private int pageIndex = 1; //当前加载第几页数据
    /**
     * Passed as the second argument of loadVideos; nothing in this class changes it from 0.
     */
    private int startOffset = 0;
    /**
     * Set before each next-page request and cleared when a page arrives, fails or the list ends,
     * so repeated triggers cannot request the same page twice.
     */
    private boolean isLoading = false; //刷新锁，防止多次请求造成刷新错乱
    /**
     * Set by showEmpty; once true, no trigger requests another page, and nothing in this class
     * clears it.
     */
    private boolean isNoMoreData = false;
    private boolean isRefreshed = false;
    private boolean isUserVisible;
    /**
     * Set only when the first page fails; a later non-empty page clears it.
     */
    private boolean hasError;
    /**
     * Last position reported through onItemFocusChanged, read by onItemFocused to decide when to
     * prefetch.
     */
    private int selectedPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager asks again for a view it destroyed: the one built first is kept, with its list.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_small_video, container, false);
        initViews();
        loadData();//重新开始加载数据
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read later by loadData and showError, which show the loading indicator or set up the
        // retry path only while the page is visible.
        this.isUserVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // After a first-page failure, becoming visible registers this fragment as the menu
        // listener, so the menu key can retry through onMainMenuKey.
        if (isVisibleToUser && hasError) {

            release();
            notifyMainActivity();
        }

        // Event subscriptions are held only while the page is visible.
        if (isVisibleToUser) {
            subscribeEvents();
            setMessageVisible(true);
        } else {
            unsubscribeEvents();
        }
        // The hint can arrive before onCreateView, when the adapter does not exist yet; hiding the
        // page stops any playing video.
        if (!isVisibleToUser && adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    public void onDataEvent() {
        super.onDataEvent();
        // A data event moves focus toward the start: from item 0 it goes on to the main menu,
        // otherwise item 0 is selected first.
        if (recyclerView.getSelectedPosition() == 0) {
            ((NewMainActivity) getContext()).focusMenu();
        } else {
            recyclerView.setSelectedPosition(0);
        }
    }

    private void initViews() {
        playerLayout = rootView.findViewById(R.id.fragment_small_video_player_rl);
        recyclerView = rootView.findViewById(R.id.fragment_small_video_hrv);
        retryView = rootView.findViewById(R.id.fragment_small_video_retry);
        Glide.with(this)
                .load(Integer.valueOf(R.mipmap.ic_home_message))
                .into(retryView);
        // The presenter holds this view weakly, so results that arrive after the view is gone are
        // dropped.
        presenter = new SmallVideoPresenter(this);

        // Touch mode is read once here; only then does the list get a scrollable layout manager
        // and the end-of-scroll listener.
        isInTouchMode = getActivity().getWindow().getDecorView().isInTouchMode();
        if (isInTouchMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {

                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive direction asks whether the list can still scroll right; once it
                    // cannot, the last items are on screen and the next page is requested.
                    if (!ViewCompat.canScrollHorizontally(recyclerView, 6) && recyclerView instanceof DBHorizontalRecyclerView) {
                        onBottomReached();
                    }
                }
            });
        }
        // Starts with an empty list; showVideos later hands over videoList.
        adapter = new SmallVideoAdapter(getContext(), new ArrayList<HomeSmallVideoModularBean.SmallVideo>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnUnhandledKeyListener(this::onUnhandledKey);
    }

    /**
     * The first unhandled key only installs onFirstItemKey as the listener and returns false, so
     * from the next key on, a left press on item 0 reaches onLeftEdge.
     */
    boolean onUnhandledKey(KeyEvent keyEvent) {

        bindKeyListener(recyclerView, keyEvent);
        return false;
    }

    private void loadData() {

        // The loading indicator appears only when the page is visible; the request is sent either
        // way.
        if (isUserVisible) {
            showLoading();
        }
        presenter.loadVideos(pageIndex, startOffset);
    }

    @Override
    public void showVideos(List<HomeSmallVideoModularBean.SmallVideo> smallVideoList) {
        dismissLoadingDialog();
        Log.d("kw", "smallvideoList size:" + smallVideoList.size());
        // Only a non-empty page changes state: it is appended, the whole list is redrawn, the
        // loading lock and error flag are cleared, and the retry image is hidden.
        if (smallVideoList != null && smallVideoList.size() > 0) {
            videoList.addAll(smallVideoList);
            adapter.setVideos(videoList);
            adapter.notifyDataSetChanged();
            isLoading = false;
            hasError = false;
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        dismissLoadingDialog();
        isLoading = false;
        isNoMoreData = true;
    }

    @Override
    public void showError(String msg) {
        dismissLoadingDialog();

        // Only a first-page failure sets hasError; a later page, say page 3, rolls pageIndex back
        // to 2 and releases the lock.
        if (pageIndex == 1) {
            hasError = true;
        } else {
            // The failed page is requested again on the next trigger.
            pageIndex--;
            isLoading = false;
        }
        // Same retry setup as in setUserVisibleHint, done at once when the page is already
        // visible.
        if (isUserVisible && hasError) {

            release();
            notifyMainActivity();
        }

    }

    @Override
    public void onItemFocused(int position) {
        if (isLoading || isNoMoreData) {
            return;
        }
        // Prefetch rule: with 20 videos loaded, a selected position of 16 requests the next page
        // and 15 does not.
        if (selectedPosition >= videoList.size() - 4) {
            isLoading = true;
            pageIndex++;
            loadData();
        }
    }

    @Override
    public void onBottomReached() {
        Log.d("kw", "手机加载更多数据");
        if (isLoading || isNoMoreData) {
            return;
        }
        // Touch-mode counterpart of onItemFocused with the same lock; the page number is raised
        // before the request so showError can roll it back.
        pageIndex++;
        isLoading = true;
        loadData();
    }

    @Override
    public void onMainMenuKey() {
        Log.e("rt", "按了分类中的菜单键");
        super.dismissRetryDialog();

        // Retries only while hasError is set, that is, after a first page failed.
        if (hasError) {

            loadData();
        }
    }

    @Override
    public void onLeftEdge() {
        // Posts a ChannelEvent on the app bus before the base class handles the edge.
        EventBus.getInstance().post(
                new ChannelEvent(true));
        super.onLeftEdge();
    }

    @Override
    public void onItemFocusChanged(int oldPosition, int position, View parent, View view, boolean hasFocus) {
        // Kept for onItemFocused; the adapter passes the same value as both oldPosition and
        // position.
        selectedPosition = position;
        super.onItemFocusChanged(oldPosition, position, parent, view, hasFocus);
    }
    private void notifyMainActivity() {
        FragmentActivity activity = getActivity();
        // Only the main activity accepts a menu listener; in any other host nothing is registered,
        // and the menu key cannot retry.
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(this);
        }
    }
    private void bindKeyListener(DBHorizontalRecyclerView recyclerView, KeyEvent keyEvent) {
        recyclerView.setOnUnhandledKeyListener(keyEvent1 -> onFirstItemKey(recyclerView, keyEvent1));
    }

    boolean onFirstItemKey(DBHorizontalRecyclerView recyclerView, KeyEvent keyEvent) {
        // Reacts only to the key-down of a left press while item 0 is selected, and returns false
        // so the event is not consumed.
        if (recyclerView.getSelectedPosition() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            onLeftEdge();
        }
        return false;
    }
}
