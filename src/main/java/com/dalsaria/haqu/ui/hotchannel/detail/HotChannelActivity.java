/*
 * Shows one hot channel: a header with its logo, title, video count and description, above a
 * four-column grid of its videos that grows page by page. The presenter fetches a page and then
 * calls showChannel, showNoMore or showError. Those callbacks append to videoList, close the
 * loading overlay and the small progress dialog, and clear the loading flag. The page counter and
 * the loading and noMore flags are shared by the two paging triggers, the touch-mode scroll
 * listener and onItemSelected. Because of this, only one next-page request is pending at a time,
 * and none are sent once the end is reached.
 */
package com.dalsaria.haqu.ui.hotchannel.detail;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.hotchannel.detail.video.HotChannelVideoAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.LoadingView;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;

import java.util.ArrayList;
import java.util.List;

public class HotChannelActivity extends BaseActivity implements HotChannelContract.ChannelView {

    private static final String TAG                = HotChannelActivity.class.getSimpleName();
    /**
     * Page last requested. It starts at 1, is raised before each next-page request and is lowered
     * again in showError if that request fails.
     */
    private              int    page               = 1;
    /**
     * Set once an empty later page arrives; after that neither paging trigger sends another
     * request.
     */
    private boolean noMore             = false;
    /**
     * True while a next-page request is pending, so a second trigger cannot ask for the same page
     * again.
     */
    private boolean loading            = false;
    /**
     * Tracks whether the divider image is loaded, so repeated focus moves below the first row load
     * it only once.
     */
    private boolean dividerShown       = false;
    private DBTextView                countText;
    private HotChannelVideoAdapter    adapter;
    private List<VideoItemBean>       videoList;
    /**
     * Adds bottom spacing under each grid cell, working out rows by dividing the adapter position
     * by the column count of 4.
     */
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                // Items in the last row get a larger bottom margin
                if (position / 4 == (adapter.getItemCount() - 1) / 4) {
                    // Example with 10 items: the last index 9 is in row 9 / 4 = 2, so positions 8
                    // and 9 get this margin while positions 0 to 7 get the smaller one.
                    outRect.bottom = ScaleUtils.scaleHeight(60);
                } else {
                    outRect.bottom = ScaleUtils.scaleHeight(48 / 2);
                }
            }
        }
    };
    private HQVerticalRecyclerView    recyclerView;
    private DBImageView               dividerImage;
    private DBImageView               topBg;
    private DBImageView               picImage;
    private DBTextView                titleText;
    private DBTextView                sumText;
    private DBTextView                describeText;
    private String                    channelId;
    private Dialog                    loadingDialog;
    private LoadingView               loadingHelper;
    private DBRelativeLayout          rootLayout;
    private HotChannelPresenter       presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hot_channel);
        // The channel id comes from the launching intent; it is sent with every page request and
        // passed on when a video is opened.
        channelId = getIntent().getStringExtra("extra_hot_channel_id");
        Log.d("cq", "cid:" + channelId);
        presenter = new HotChannelPresenter(this);
        videoList = new ArrayList<>();
        // Views must be bound before showLoading, which attaches to rootLayout, and before
        // loadChannel, whose callbacks fill them.
        initViews();
        showLoading();
        // The first request uses page 1, so its result also fills the header in showChannel.
        loadChannel();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.activity_new_hot_channel_rl_parent);
        topBg = findViewById(R.id.activity_new_hot_channel_iv_top_bg);
        recyclerView = findViewById(R.id.activity_new_hot_channel_vrv);
        picImage = findViewById(R.id.activity_new_hot_channel_iv_pic);
        DBImageView picBg = findViewById(R.id.activity_new_hot_channel_iv_pic_bg);
        titleText = findViewById(R.id.activity_new_hot_channel_tv_title);
        sumText = findViewById(R.id.activity_new_hot_channel_tv_sum);
        describeText = findViewById(R.id.activity_new_hot_channel_tv_describe);
        DBImageView logoImage = findViewById(R.id.activity_new_hot_channel_iv_logo);
        dividerImage = findViewById(R.id.activity_new_hot_channel_iv_divider);
        ImageLoadUtils.loadResourceId(this, picBg, R.mipmap.bg_hot_channel_detail_logo, 0);
        ImageLoadUtils.loadResourceId(getApplicationContext(), topBg, R.mipmap.bg_hot_channel_detail_top, 0);
        // Which logo is shown depends on the channel string reported by DeviceInfo.
        logoImage.setImageResource("yunos".equals(DeviceInfo.getInstance().getChannel()) ? R.mipmap.icon_logo_haqu : R.mipmap.icon_logo_dalsaria);


        // Read once here; the captured value decides both the layout manager and whether scrolling
        // drives paging.
        final boolean touchMode = getWindow().getDecorView().isInTouchMode();
        if (touchMode) {
            // Only in touch mode does the grid get a four-column GridLayoutManager, and its
            // vertical scrolling is always allowed.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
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
                // In touch mode, load the next page once the bottom is reached
                if (touchMode && !ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView instanceof HQVerticalRecyclerView) {
                    loadNextPage();
                }
            }
        });


        // The value 4 must stay in step with the layout manager, the last-row math in
        // spacingDecoration and the first-row check in onItemFocusChange.
        recyclerView.setNumColumns(4);
        // Cells use a scaled column width, and clipping is turned off so cells may draw outside
        // their bounds and the grid padding.
        recyclerView.setColumnWidth(ScaleUtils.scaleWidth(396));
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(spacingDecoration);

        // The adapter starts with an empty list; showChannel later hands it the whole accumulated
        // list.
        adapter = new HotChannelVideoAdapter(this, new ArrayList<VideoItemBean>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setSelectedPosition(1);
    }

    private void loadChannel() {
        presenter.loadChannel(channelId, page);
    }

    /**
     * Called from the scroll listener once the grid cannot scroll further down. It does nothing
     * while a request is pending or after the last page, and it raises page before the request so
     * that showError can roll it back.
     */
    public void loadNextPage() {
        if (!loading && !noMore) {
            page++;
            loading = true;
            showDialog();
            loadChannel();
        }
    }

    @Override
    public void showChannel(@NonNull HotChannelBean.ChannelBean channel) {
        // Header fields are filled only from the first page; later pages only add videos.
        if (page == 1) {
            ImageLoadUtils.loadUrlWithTransform(this, picImage, channel.getLogo(), R.mipmap.icon_hot_channel_list_default);
            titleText.setText(channel.getTitle());
            sumText.setText("（共" + channel.getNum() + "个视频）");
            describeText.setText(channel.getDescription());
        }

        // Each page is appended and the whole list is handed over, so a videoList index always
        // equals the adapter position that onItemClick uses.
        videoList.addAll(channel.getItems());
        adapter.replaceItems(videoList);
        dismissDialog();
        hideLoading();
        loading = false;
    }

    @Override
    public void showError(String message) {
        // When a next-page request fails, page goes back one step so the next trigger asks for the
        // same page again; a failed first load leaves page at 1.
        if (loading) {
            page--;
            loading = false;
        }
        dismissDialog();
        hideLoading();
        showErrorDialog();
        Log.e(TAG, message);
    }

    @Override
    public void showNoMore() {
        // The presenter calls this only for pages after the first, so the overlay was already
        // hidden by an earlier callback and only the dialog needs closing.
        loading = false;
        noMore = true;
        dismissDialog();
    }


    @Override
    public void onItemSelected(int position) {
        // Start loading the next page when the selection comes within 8 items of the end
        if (!loading && position >= adapter.getItemCount() - 1 * 8 && !noMore) {
            loading = true;
            page++;
            showDialog();
            loadChannel();
        }
    }


    @Override
    public void onItemClick(int sourceType, int position, View preView, View currentView) {
        if (adapter != null) {
            // Passes the clicked video's id together with the whole loaded list, its index in that
            // list and the page last requested, then records a click event.
            ActivityNavigator.startSmallVideoFromChannel(this, channelId, page, videoList.get(position).id, videoList, position);
            EventTracker.getInstance().trackEvent("pindaoneishipin");
        }
    }

    @Override
    public void onItemFocusChange(int sourceType, int position, View preView, View currentView, boolean hasFocus) {
        super.onItemFocusChange(sourceType, position, preView, currentView, hasFocus);
        // The divider is shown only once the focus leaves the first row
        if (position <= 3) {
            dividerImage.setImageResource(0);
            dividerShown = false;
        } else {
            if (!dividerShown) {
                ImageLoadUtils.loadResourceId(this, dividerImage, R.mipmap.bg_hot_channel_divider, 0);
                dividerShown = true;
            }
        }
    }


    /**
     * The overlay helper is created on first use and then reused; it is shown over rootLayout, so
     * initViews must have run first.
     */
    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingView(this);
        }
        loadingHelper.show(rootLayout);
    }


    /**
     * Does nothing if the overlay was never created.
     */
    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.hide(rootLayout);
        }
    }


    /**
     * Dismisses the dialog only when it is showing and the activity is not finishing.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The progress dialog is built on first use as a transparent, full-size dialog holding a
     * progress bar inside a RelativeLayout. Later calls only show the existing one again, and
     * neither path shows it once the activity is finishing.
     */
    private void showDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {

            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.show();
            } else if (loadingDialog == null) {
                RelativeLayout frameLayout = new RelativeLayout(this);
                NProgressBar progressBar = new NProgressBar(this);
                frameLayout.addView(progressBar);
                LayoutUtils.setLayoutParams(progressBar, 0, 0, 0, 0, 100, 100, new int[]{13});
                loadingDialog = new Dialog(this, R.style.Dialog_transparent);
                // The activity itself receives the dialog's dismiss callback.
                loadingDialog.setOnDismissListener(this);
                loadingDialog.setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }
        }
    }
}
