/*
 * Shows one category's videos as rows in a vertical recycler grid and pages more in when focus or
 * scrolling nears the end. The presenter answers through DataCallback. onClassificationsLoaded
 * appends rows to the adapter and to classifications, and adds the page's videos to allVideos.
 * onError rolls a failed load-more back, and for a failed first page it marks pendingRefresh and
 * can show a retry prompt. loadingMore and noMoreDataFlag gate each further request, and page
 * holds the last page asked for. A pending refresh reloads on a menu key or a click on the prompt;
 * becoming visible shows the prompt again.
 */
package com.dalsaria.haqu.ui.home.classification;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.home.focus.ClassificationAdapter;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.newclassification.NewClassificationActivity;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.common.TextUtil;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends HomeRecyclerFragment
        implements  ClassificationContract.ItemView, ClassificationContract.DataCallback,
        NewMainActivity.MenuKeyListener, NewClassificationActivity.MenuKeyListener {
    private HQVerticalRecyclerView recyclerView;
    private String classificationId;
    private String classificationName;
    private RelativeLayout loadingContainer;

    private List<VideoItemBean> videoList = new ArrayList<>();
    /**
     * Every video from every loaded page, in arrival order; onRowSelected finds a cell's video
     * here to open it.
     */
    private List<VideoItemBean> allVideos = new ArrayList<>();

    private ClassificationAdapter adapter;
    private ClassificationPresenter presenter;

    private List<Object> items = new ArrayList<>();

    private boolean pendingRefresh = false     //首页加载失败，待重新加载
            , fromEmptyClick = false;//代表随便看看点击

    private boolean loadingMore = false;//正在加载更多

    private boolean noMoreDataFlag = false;//没有更多数据

    /**
     * Last page requested. It starts at 1, goes up before each load-more and goes back down if
     * that load fails.
     */
    private int page = 1;
    private NProgressBar progressBar;

    private RelativeLayout containerView;

    /**
     * Checked in onItemFocusChange, which skips focus handling for one model.
     */
    private String deviceModel;

    //首行顶部、末行底部留白
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter parentAdapter = parent.getAdapter();
            // In a one-row list, position 0 is also the last position, so the row gets both the
            // top and the bottom offset.
            if (parentAdapter != null && childAdapterPosition == parentAdapter.getItemCount() - 1) {
                outRect.bottom = ScaleUtils.scaleHeight(60);
            }
            if (parentAdapter != null && childAdapterPosition == 0) {
                outRect.top = ScaleUtils.scaleHeight(120);
            }
        }
    };

    public static ClassificationFragment newInstance(String classificationId) {
        ClassificationFragment fragment = new ClassificationFragment();
        Bundle mBundle = new Bundle();
        // The id goes into the arguments bundle so onCreate can read it back, including after the
        // fragment is recreated.
        mBundle.putString("Classification_id", classificationId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classificationId = getArguments().getString("Classification_id", null);
        // An id of "-0" or an empty id gets no name, which leaves classificationName null for the
        // report category in onRowSelected.
        if (!"-0".equals(classificationId) && !CharSequenceUtils.isEmpty(classificationId)) {
            classificationName = TextUtil.getCategoryName(classificationId);
        }
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept across onCreateView calls, so the presenter, the adapter
        // and the first load happen only once; onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_classification, container, false);
            containerView = rootView.findViewById(R.id.fragment_classification_view);
            recyclerView = rootView.findViewById(R.id.fragment_classification_gv);
            super.setTopPadding(95);//给顶部一个留白
            super.attachRecyclerView(containerView, recyclerView);
            // Must exist before loadData, which calls the presenter.
            presenter = new ClassificationPresenter(this);
            adapter = new ClassificationAdapter(getContext(), this, new ArrayList<>());
            recyclerView.setAdapter(adapter);
            deviceModel = DeviceInfo.getInstance().getDeviceModel();
            loadData(true);
        }
        return rootView;
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored for onError, which shows the retry prompt only while the fragment is visible.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (adapter != null && recyclerView != null) {

                recyclerView.setSelectedPosition(0);
            }
        }
        if (isVisibleToUser) {
            // Coming back into view after a failed first load runs release to show the prompt
            // again, then takes the host's menu-key callbacks.
            if (pendingRefresh) {
                this.release();
                registerActivityListeners();
            }
        }
    }

    public void loadData(boolean show) {
        // Shows this fragment's own overlay spinner; load-more uses the base class spinner
        // instead.
        showLoading();//加载
        presenter.loadClassifications(classificationId, page,show);//加载视频
    }


    @Override
    public void release() {
        // Calls cancelTag with this fragment, then replaces the spinner with the retry prompt.
        OkHttpClientManager.cancelTag(this);
        hideLoading();
        showRetryDialog();
    }

    public void hideLoading() {
        FragmentActivity activity = this.getActivity();
        // Skipped until showLoading has built the overlay, and once the activity is gone or
        // finishing.
        if (loadingContainer != null && activity != null && !activity.isFinishing()) {
            loadingContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // The overlay is built lazily and added to containerView, which onCreateView must already
        // have set; later calls only change its visibility.
        if (loadingContainer == null) {
            loadingContainer = new RelativeLayout(getContext());
            loadingContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressBar = new NProgressBar(getContext());
            RelativeLayout.LayoutParams pro = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(100), ScaleUtils.scaleHeight(100));
            pro.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(pro);
            progressBar.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
            loadingContainer.addView(progressBar);
            containerView.addView(loadingContainer);

        }
        if (loadingContainer.getVisibility() != View.VISIBLE) {
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemFocusChange(int parent, int pos, View parentView, View view, boolean hasFocus) {
        // On one device model, focus neither zooms the cell nor starts paging.
        if (!"Letv New C1S".equals(deviceModel)){
            if (hasFocus) {
                // The cell grows to 1.1 over 50 ms and shrinks back over 100 ms; only a gain of
                // focus can start a load-more, using the row index.
                ScaleAnimator.scaleView(view, 1.0f, 1.1f, 50);
                onItemFocused(parent);
            } else {
                ScaleAnimator.scaleView(view, 1.1f, 1.0f, 100);
            }
        }
    }

    @Override
    public void onItemFocused(int position) {
        if (loadingMore) {
            return;
        }
        // Example: with 10 rows, focusing row 8 or 9 requests the next page because 8 >= 10 - 2;
        // once noMoreDataFlag is set, nothing is requested.
        if (position >= adapter.getItemCount() - 2&&!noMoreDataFlag) {
            Log.e("dev", "当前行：" + position + "------>要刷新的位置：" + (adapter.getItemCount() - 2) + classificationId);
            // Set before the request so repeated focus events do not send duplicates.
            // onClassificationsLoaded and onError clear it.
            loadingMore = true;
            page++;
            // The base class spinner, which onClassificationsLoaded hides through the loadingMore
            // branch.
            super.showLoading();
            presenter.loadClassifications(classificationId, page,false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A click on the retry prompt closes it and reloads the current page with the overlay
        // spinner.
        super.dismissRetryDialog();
        loadData(true);
    }

    @Override
    public void onMainMenuKey() {
        Log.e("dev", "按了分类中的菜单键");
        super.dismissRetryDialog();
        // A menu key always closes the prompt and reloads only after a failed first load.
        if (pendingRefresh) {
            loadData(true);
        }

    }

    @Override
    public void onMenuKey() {
        super.dismissRetryDialog();
        if (pendingRefresh) {
            loadData(true);
        }
    }

    @Override
    public void onBottomReached() {
        Log.e("dev", "手机版加载更多数据" + classificationId);
        // Same gate as onItemFocused but with no last-rows check and no spinner; page goes up
        // first so onError can lower it again.
        if (loadingMore || noMoreDataFlag) {
            return;
        }

        page++;
        loadingMore = true;
        presenter.loadClassifications(classificationId, page,false);
    }

    @Override
    public void onPreviousRow(int position, int pos) {
        super.selectPreviousRowPosition(recyclerView, position, pos);
    }

    @Override
    public void onNextRow(int position, int pos) {
        super.selectNextRowPosition(recyclerView, position, pos);
    }


    @Override
    public void onDestroy() {
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onLeftEdge() {
        EventBus.getInstance().post(new ChannelEvent(true));
        super.onLeftEdge();
    }

    @Override
    public void onRowSelected(int rowNum, int position) {
        // The cell's video found in allVideos, shifted by one: the random tile is in no page, so
        // it gives 0. Rows hold up to four cells, a page's last row fewer.
        int itemPosition = allVideos.indexOf(classifications.get(rowNum).getAllVideoList().get(position)) + 1;
        // 0 means the video was not found. A related video is then fetched and opened in
        // onVideosLoaded, and fromEmptyClick keeps a failure on that path from showing the retry
        // prompt.
        if (itemPosition == 0) {
            if (!loadingMore) {
                super.showLoading();
                this.fromEmptyClick = true;
                presenter.loadVideos(classificationId);
                EventTracker.getInstance().trackEvent("suibiankank");
            }
        } else {
            // Example: a video at allVideos index 5 gives itemPosition 6, which opens
            // allVideos.get(5).
            ActivityNavigator.startSmallVideoActivity(getContext(), allVideos.get(itemPosition - 1).id, null,0);
            this.reportEvent(classificationName + "_quanbu", "click", "click", "0", allVideos.get(itemPosition - 1).id, "_all");
        }
    }

    private void reportEvent(String category, String act, String ref, String ptype, String vid, String position) {
        EventTracker.getInstance().trackEvent(category);
        // Sends the category as one tracked event, then a detailed record whose position joins the
        // category id with a suffix such as "_all".
        EventTracker.getInstance().start().setAction(act).setPage(ref).setTid(classificationId).setSid(ptype).setVid(vid).setPosition(classificationId + position).upload();
    }

    @Override
    public void onItemClick(int rowNum, int position) {
        this.reportItemClick(rowNum, position);
    }

    @Override
    public void onItemLongClick(int rowNum, int position) {
        // A long click shifts the index by 4 into the same row list, so cell 1 reports entry 5.
        this.reportItemClick(rowNum, position + 4);
    }

    private void reportItemClick(int rowNum, int position) {
        ClassificationAdapterData adapterData = classifications.get(rowNum);//判断整行的type
        if (adapterData != null) {
            // Only type 4 (new list) and type 5 (hot list) rows open a video; other types do
            // nothing.
            switch (adapterData.getType()) {

                case 4:
                    List<VideoItemBean> news = adapterData.getNewsList();
                    if (news != null && news.size() != 0) {
                        ActivityNavigator.startSmallVideoActivity(getContext(), news.get(position).id, null,0);
                        this.reportEvent("zuixin", "click", "click", "0", news.get(position).id, "_new");
                    }
                    break;
                case 5:
                    List<VideoItemBean> repos = adapterData.getHotList();
                    if (repos != null && repos.size() != 0) {
                        ActivityNavigator.startSmallVideoActivity(getContext(), repos.get(position).id, null,0);
                        this.reportEvent("zui_re", "click", "click", "0", repos.get(position).id, "_hot");
                    }
                    break;
            }
        }
    }

    @Override
    public void onVideosLoaded(List<VideoItemBean> relatedVideos) {
        // Only a non-empty reply clears fromEmptyClick and opens the first video; the base spinner
        // is hidden either way.
        if (relatedVideos != null && relatedVideos.size() != 0) {
            fromEmptyClick = false;
            ActivityNavigator.startSmallVideoActivity(getContext(), relatedVideos.get(0).id, null,0);
        }
        super.hideLoading();
    }

    /**
     * Rows in adapter order, kept beside the adapter so that row indexes from callbacks resolve
     * here.
     */
    private List<ClassificationAdapterData> classifications = new ArrayList<>();

    @Override
    public void onClassificationsLoaded(List<ClassificationAdapterData> classificationsDatas, List<VideoItemBean> videos) {
        // Videos are added before the empty check, so they reach allVideos even when the page
        // brings no rows.
        allVideos.addAll(videos);
        // An empty reply after the first page sets noMoreDataFlag, which stops both paging paths.
        if ((classificationsDatas == null || classificationsDatas.size() == 0) && page > 1) {
            this.noMoreDataFlag = true;
            super.hideLoading();
            return;
        }
        assert classificationsDatas != null;
        this.classifications.addAll(classificationsDatas);
        // The page's rows are appended, then the whole list is redrawn, not only the new rows.
        adapter.appendItems(classificationsDatas);
        adapter.notifyDataSetChanged();
        // A load-more used the base spinner and a full load the overlay, so each is hidden by its
        // own method.
        if (this.loadingMore) {
            super.hideLoading();
            this.loadingMore = false;
        } else {
            hideLoading();
        }
        // Any page that arrives clears a pending refresh.
        this.pendingRefresh = false;
    }

    @Override
    public void onError(String error) {
        hideLoading();
        super.hideLoading();
        // Only page-1 failures with no rows loaded mark the fragment for a retry.
        if (page == 1 && classifications.isEmpty()) {
            pendingRefresh = true;
        }
        // The retry prompt appears only for a first-page failure while the fragment is visible and
        // not on the related-video path.
        if (isVisibleToUser && !fromEmptyClick && page == 1) {
            this.release();
            registerActivityListeners();
        }
        // A failed load-more steps the page back, so the next focus on the last rows asks for it
        // again. This comes after the page-1 checks, so a failed page 2 is not taken for page 1.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        Log.e("dev", "ClassificationFragment:" + error);
    }

    @Override
    public void onNetError(String error) {
        // Network errors only show a toast; they neither mark a refresh nor roll back page or
        // loadingMore.
        hideLoading();
        super.hideLoading();
        ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.net_error));
        Log.e("dev", "ClassificationFragment:" + error);
    }


    private void registerActivityListeners() {
        // Registers this fragment as the menu-key listener on whichever of the two host activity
        // types holds it, so onMainMenuKey or onMenuKey can retry.
        FragmentActivity activity = getActivity();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(this);
        }
        if (activity instanceof NewClassificationActivity) {
            ((NewClassificationActivity) activity).setMenuKeyListener(this);
        }
    }

}
