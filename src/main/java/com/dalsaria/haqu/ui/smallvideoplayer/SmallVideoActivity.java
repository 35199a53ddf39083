package com.dalsaria.haqu.ui.smallvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.fullscreen.dialog.VideoListDialog;
import com.dalsaria.haqu.ui.smallvideoplayer.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.utils.CdnUrlSigner;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.hqplayer.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 小视频播放页：左边播放器，右边是接着播放的视频列表。
 * The Intent names what plays: a video id (page 1 of its list puts that video first and the
 * videos that follow after it), or a list and the position to start at (from a channel, whose
 * later pages are loaded by the channel id), or random mode (随心看: recommendations make the
 * list). Every video is signed with the server time before it plays; at its end the next one
 * plays. OK on the playing row (or on the player) goes full screen, MENU opens the list dialog.
 */
public class SmallVideoActivity extends BaseActivity implements SmallVideoContract.IView,
        HQVideoView.VideoViewListener, VideoListDialog.Callback {
    /** 菜单提示显示的秒数 */
    private static final long HINT_SECONDS = 5;
    /** 离列表末尾不到这么多项时加载下一页 */
    private static final int LOAD_MORE_DISTANCE = 3;

    private SmallVideoPresenter presenter;
    private PlayerRelativeLayout rootLayout;
    private HQVideoView videoView;
    private TextView titleView;
    private ImageView menuHint;
    private HQVerticalRecyclerView recyclerView;
    private SmallVideoAdapter adapter;
    private VideoListDialog listDialog;
    private List<VideoItemBean> videoList = new ArrayList<>();
    private List<Boolean> playingFlags = new ArrayList<>();
    private int currentIndex;
    private String playingUrl;
    /** 分页所用的 id（视频 id 或频道 id）和已加载的页数 */
    private String listId;
    private int page;
    private boolean random;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);
        presenter = new SmallVideoPresenter(this);
        initViews();
        initLoadingView(this);

        Intent intent = getIntent();
        random = intent.getBooleanExtra("extra_random", false);
        listId = intent.getStringExtra("extra_list_id");
        if (listId == null) {
            listId = intent.getStringExtra("extra_video_id");
        }
        page = intent.getIntExtra("extra_page", 0);
        currentIndex = intent.getIntExtra("extra_position", 0);
        List<VideoItemBean> videos = (List<VideoItemBean>) intent.getSerializableExtra("extra_video_item_list");
        if (CollectionUtils.isEmpty(videos)) {
            showLoading(rootLayout);
            loadMore();
        } else {
            addVideos(videos);
        }
        // The menu hint goes away after a few seconds (onTick).
        Flowable.timer(HINT_SECONDS, TimeUnit.SECONDS).observeOn(SchedulerProvider.uiScheduler()).subscribe(TickConsumer.create(this));
    }

    private void initViews() {
        rootLayout = findViewById(R.id.activity_small_video_root);
        videoView = findViewById(R.id.activity_small_video_player);
        LayoutUtils.setLayout(videoView, 80, 120, 0, 0, 1160, 652);
        videoView.setOpenKeyMenu(true);
        videoView.setOnVideoViewListener(this);
        videoView.setOnClickListener(v -> enterFullscreen());

        titleView = findViewById(R.id.activity_small_video_title);
        LayoutUtils.setLayout(titleView, 80, 30, 0, 0, 1160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(ScaleUtils.scaleTextSize(34));

        menuHint = findViewById(R.id.activity_small_video_menu_hint);
        LayoutUtils.setLayout(menuHint, 10, 0, 0, 5, 368, 66);

        recyclerView = findViewById(R.id.activity_small_video_list);
        LayoutUtils.setLayout(recyclerView, 0, 0, 80, 0, 570, RelativeLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setPadding(0, ScaleUtils.scaleHeight(80), 0, ScaleUtils.scaleHeight(80));
        adapter = new SmallVideoAdapter(this, videoList, this);
        adapter.setPlayingFlags(playingFlags);
        recyclerView.setAdapter(adapter);
        recyclerView.requestFocus();
    }

    /**
     * Only the next page after those loaded is asked for, one request at a time; random mode asks
     * for more recommendations instead.
     */
    private void loadMore() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        if (random) {
            presenter.loadRecommendations();
        } else {
            presenter.loadVideos(listId, page + 1);
        }
    }

    /**
     * The first videos to arrive start playback at the position the Intent gave.
     */
    private void addVideos(List<VideoItemBean> videos) {
        loading = false;
        hideLoading(rootLayout);
        boolean first = videoList.isEmpty();
        for (int i = 0; i < videos.size(); i++) {
            playingFlags.add(false);
        }
        adapter.appendItems(videos);
        if (first) {
            recyclerView.setSelectedPosition(currentIndex);
            play(currentIndex);
        }
    }

    /**
     * Marks the row, then asks for the server time; the video plays in showPlayTime.
     */
    private void play(int index) {
        playingFlags.set(currentIndex, false);
        currentIndex = index;
        playingFlags.set(index, true);
        adapter.notifyDataSetChanged();
        VideoItemBean bean = videoList.get(index);
        titleView.setText(bean.getTitle(""));
        videoView.stopVideo();
        presenter.startPlayTimer(bean);
        if (index >= videoList.size() - LOAD_MORE_DISTANCE) {
            loadMore();
        }
    }

    /**
     * Wraps to the first video after the last.
     */
    private void playNext() {
        int next = currentIndex + 1 < videoList.size() ? currentIndex + 1 : 0;
        recyclerView.setSelectedPosition(next);
        play(next);
        EventTracker.getInstance().trackEvent("bofang_next");
    }

    private void enterFullscreen() {
        if (videoList.isEmpty()) {
            return;
        }
        videoView.setFullscreen(true);
        videoView.showNextPlayImage();
        videoView.requestFocus();
    }

    private void showMenu() {
        if (listDialog == null) {
            listDialog = new VideoListDialog(this, videoList);
            listDialog.setCallback(this);
        } else {
            // Pages loaded since the last show.
            listDialog.setVideos(videoList);
        }
        listDialog.show();
        EventTracker.getInstance().trackEvent("bofang_caidan");
    }

    void onTick(Long tick) {
        menuHint.setVisibility(View.GONE);
    }

    @Override
    public void showVideoList(@NonNull List<VideoItemBean> videos) {
        page++;
        addVideos(videos);
    }

    @Override
    public void showRecommendations(List<VideoItemBean> recommendations) {
        addVideos(recommendations);
    }

    @Override
    public void showLoadMoreEnd() {
        loading = false;
        noMore = true;
    }

    /**
     * The error view (with its retry) comes only for a failed server time; a failed page is a
     * toast.
     */
    @Override
    public void showError(boolean showErrorView, String errMsg) {
        loading = false;
        hideLoading(rootLayout);
        if (showErrorView) {
            showErrorDialog();
        } else {
            ToastUtils.showToast(this, errMsg);
        }
    }

    @Override
    public void showMessage(String message) {
        loading = false;
        ToastUtils.showToast(this, message);
    }

    /**
     * A time that comes back for a video no longer current is dropped; an empty address skips
     * to the next video.
     */
    @Override
    public void showPlayTime(long time, VideoItemBean videoItemBean) {
        if (videoItemBean != videoList.get(currentIndex)) {
            return;
        }
        String url = CdnUrlSigner.buildSignedCdnUrl(videoItemBean.getVideoUrl(), time);
        if (TextUtils.isEmpty(url)) {
            playNext();
            return;
        }
        playingUrl = url;
        int next = currentIndex + 1 < videoList.size() ? currentIndex + 1 : 0;
        videoView.setTitles(videoItemBean.getTitle(""), videoList.get(next).getTitle(""));
        videoView.attachPlayerAndPlay(url);
        //插入到播放记录
        PlayRecordRepository.getInstance().save(videoItemBean);
        EventTracker.getInstance().trackEvent("bofangliang");
    }

    @Override
    public void onRetry() {
        play(currentIndex);
    }

    @Override
    public void onItemClick(int row, int position, View parentView, View itemView) {
        if (position == currentIndex) {
            enterFullscreen();
        } else {
            play(position);
        }
    }

    @Override
    public void onItemFocusChange(int row, int position, View parentView, View itemView, boolean hasFocus) {
        super.onItemFocusChange(row, position, parentView, itemView, hasFocus);
        if (hasFocus && position >= videoList.size() - LOAD_MORE_DISTANCE) {
            loadMore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && !videoList.isEmpty()) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoPlaying() {
    }

    @Override
    public void onVideoCompleted() {
        playNext();
    }

    @Override
    public void onExitFullscreen() {
        recyclerView.requestFocus();
    }

    @Override
    public void onMenuKey() {
        showMenu();
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onVideoSelected(int index, View view, String url, String nextTitle, VideoItemBean item) {
        // Signed again with the server time, as every video here.
        recyclerView.setSelectedPosition(index);
        play(index);
    }

    @Override
    public void onPlayerModelChanged() {
        videoView.stopVideo();
        videoView.attachPlayerAndPlay(playingUrl);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
            videoView.resumeVideo(playingUrl);
        }
    }

    @Override
    protected void onStop() {
        if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)) {
            videoView.pauseVideo();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is shared by the whole app, so it stops with this page.
        videoView.stopVideo();
        videoView.releaseHandler();
        super.onDestroy();
    }
}
