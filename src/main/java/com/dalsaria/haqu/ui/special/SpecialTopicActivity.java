/*
 * Plays a topic's videos: a small player on the left with a title under it, and a one-column list
 * on the right whose highlighted entry marks the video now playing. The list and background come
 * from the intent extras or, if those are incomplete, from ApiClient.loadTopic. Either way,
 * initViews builds the screen. The activity owns the shared state that keeps list, title and
 * player in step: currentPosition, plus the imgSelecteds flags handed to the adapter. That state
 * is rebuilt on item clicks, on completion-driven playNext, and on return from the fullscreen
 * VideoActivity. Every playback goes through playVideo, which builds a timed URL from the local
 * clock or from server time, and then through playUrl.
 */
package com.dalsaria.haqu.ui.special;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.g_2;
import com.a.a.h.b.g;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.activity.BaseActivity;
import com.dalsaria.haqu.b.ApiClient;
import com.dalsaria.haqu.c.VideoItem;
import com.dalsaria.haqu.d.PlaybackManager;
import com.dalsaria.haqu.e.ItemActionListener;
import com.dalsaria.haqu.h.ScreenUtils;
import com.dalsaria.haqu.h.StringUtils;
import com.dalsaria.haqu.h.LayoutUtils;
import com.dalsaria.haqu.h.TimeUtils;
import com.dalsaria.haqu.ui.fullscreen.VideoActivity;
import com.dalsaria.haqu.ui.fullscreen.a.ServerTimeResponse;
import com.dalsaria.haqu.ui.special.a.TopicVideoAdapter;
import com.dalsaria.haqu.ui.special.b.TopicResponse;
import com.dalsaria.haqu.widget.SpecialTopticVideoView;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.tvrecyclerview.leanbacksource.BaseGridView;
import com.tvrecyclerview.leanbacksource.OnChildViewHolderSelectedListener;
import com.tvrecyclerview.leanbacksource.VerticalGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SpecialTopicActivity extends BaseActivity implements
        ItemActionListener,
        SpecialTopticVideoView.TopicVideoListener {
    private TextView titleView;
    private RelativeLayout parent;
    private SpecialTopticVideoView videoView;
    private VerticalGridView gridView;
    private List<VideoItem> videoList;
    /**
     * One highlight flag per video, with true only at the playing index; the adapter receives this
     * list through setSelectedStates.
     */
    private List<Boolean> imgSelecteds = new ArrayList<>();
    /**
     * Index into videoList of the video shown in the player. openFullscreen sends it to
     * VideoActivity as the start position.
     */
    private int currentPosition = 0;
    private TopicVideoAdapter adapter;
    private String bg_video;
    /**
     * Set just before VideoActivity is started so that the next onPause leaves the small player
     * alone.
     */
    private boolean launchingVideo;
    /**
     * Number of empty play URLs met in a row, used by playUrl to stop skipping after one full pass
     * through the list.
     */
    private int emptyUrlSkips = 0;

    /**
     * Adds a scaled 60 bottom offset to the last list entry only, so it can scroll clear of the
     * bottom edge.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == (adapter.getItemCount() - 1)) {
                outRect.bottom = ScreenUtils.scaleHeight(60);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        initData();
    }

    private void initData() {
        // The screen needs both a non-empty list and a background URL from the intent. If either
        // is missing, the topic is fetched by its id, with "haqu" used as the source when none is
        // given. With no id there is only a toast, and no views are set up.
        videoList = (List<VideoItem>) getIntent().getSerializableExtra("extra_video_list");
        bg_video = getIntent().getStringExtra("extra_video_bg");
        if (videoList == null || videoList.isEmpty() || StringUtils.isEmpty(bg_video)) {
            String topicId = getIntent().getStringExtra("extra_video_id");
            String from = getIntent().getStringExtra("extra_video_from");
            if (!StringUtils.isEmpty(topicId)) {
                loadTopicVideos(topicId, !StringUtils.isEmpty(from) ? from : "haqu");
            } else {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        initViews();
    }

    private void loadTopicVideos(String topicId, String from) {
        ApiClient.loadTopic(this, from, new ResultCallback<TopicResponse>() {
            @Override
            public void onSuccess(TopicResponse response) {
                onTopicLoaded(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(SpecialTopicActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

            }
        }, topicId);
    }

    private void onTopicLoaded(TopicResponse response) {
        // An empty reply still builds the screen if the intent supplied a non-empty list; in that
        // case the intent's list and background are kept. A usable reply replaces both.
        if (response == null || response.getData() == null || response.getData().getVideos() == null || response.getData().getVideos().size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            // nothing to show
            if (videoList == null || videoList.isEmpty()) {
                return;
            }
        } else {
            videoList = response.getData().getVideos();
            bg_video = response.getData().getBackground();
        }
        initViews();
    }

    /**
     * 初始化播放界面和视频小窗口列表
     */
    private void initViews() {
        // Starts with the first entry highlighted, matching the first video that initVideoView
        // plays.
        for (int i = 0; i < videoList.size(); i++) {
            if (i == 0) {
                imgSelecteds.add(true);
            } else {
                imgSelecteds.add(false);
            }
        }
        parent = findViewById(R.id.rl_special_parent);
        // Requests bg_video as a bitmap for a target sized to the scaled 1920x1080 screen. The
        // bitmap handed to the callback becomes the root layout's background, but only on API 16
        // and above, where View.setBackground exists.
        g_2.a(this).a(bg_video).h().a(new g<Bitmap>(ScreenUtils.scaleWidth(1920), ScreenUtils.scaleHeight(1080)) {
            @Override
            public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> glideAnimation) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    parent.setBackground(bitmapDrawable);
                }
            }
        });
        initVideoGrid();
        initVideoView();
    }

    private void initVideoGrid() {
        //右侧视频列表
        gridView = findViewById(R.id.vgv_special_video);
        // A fixed 460-wide list pinned to the right edge, 40 down from the top.
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(460), RelativeLayout.LayoutParams.MATCH_PARENT);
        gridParams.setMargins(0, ScreenUtils.scaleHeight(40), 0, 0);
        gridParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        gridView.setLayoutParams(gridParams);
        gridView.addItemDecoration(itemDecoration);
        gridView.setClipChildren(false);
        gridView.setNumColumns(1);
        gridView.setOnUnhandledKeyListener(new BaseGridView.OnUnhandledKeyListener() {
            @Override
            public boolean onUnhandledKey(KeyEvent event) {
                SpecialTopicActivity.this.handleKeyEvent(gridView, event);
                return false;
            }
        });
        // In touch mode the list gets a one-column GridLayoutManager that always allows vertical
        // scrolling, in place of the grid's own layout manager.
        if (getWindow().getDecorView().isInTouchMode()) {
            gridView.setLayoutManager(new GridLayoutManager(this, 1) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }
        // The adapter receives the activity's own videoList and highlight flags, so later changes
        // to imgSelecteds only need setSelectedStates and notifyDataSetChanged.
        adapter = new TopicVideoAdapter(this, videoList, this);
        adapter.setSelectedStates(imgSelecteds);
        gridView.setAdapter(adapter);
        gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
            }
        });
        // Puts the list's selection on entry 0, in step with the initial highlight and with the
        // video played first.
        gridView.setSelectedPosition(0);
    }

    /**
     * 处理右侧视频列表按键事件
     */
    private void handleKeyEvent(VerticalGridView gridView, KeyEvent event) {
        RecyclerView.Adapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        // Only the first press of down on the last entry triggers the bottom-edge animation;
        // repeats and other keys pass through.
        if (event.getRepeatCount() == 0) {
            int position = gridView.getSelectedPosition();
            if (position == (adapter.getItemCount() - 1) && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                com.dalsaria.haqu.h.FocusUtils.animateEdge(gridView, false, true);
            }
        }

    }

    private void initVideoView() {
        //左侧播放控件
        RelativeLayout parentView = findViewById(R.id.rl_special_video);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(1100),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parentParams.setMargins(ScreenUtils.scaleWidth(112), 0, 0, 0);
        parentView.setLayoutParams(parentParams);

        // An empty view placed at the player's position, 2 taller than the player (672 against
        // 670). It shows the focus frame image while the player has focus and turns transparent
        // when focus leaves.
        final View focusView = new View(this);
        parentView.addView(focusView);
        LayoutUtils.setLayout(focusView, 0, 296, 0, 0, 1100, 672);

        videoView = findViewById(R.id.activity_special_video_view);
        videoView.setFocusable(true);
        videoView.setBackgroundColor(Color.BLACK);
        LayoutUtils.setLayout(videoView, 0, 296, 0, 0, 1100, 670);
        videoView.setOnSpecailTopicVideoViewListener(this);
        videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusView.setBackgroundResource(R.mipmap.focus_video);
                } else {
                    focusView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoList == null || videoList.size() == 0)
                    return;
                openFullscreen(videoList);
            }
        });

        titleView = new TextView(this);
        titleView.setMaxLines(1);
        titleView.setId(R.id.item_video_name);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.LTGRAY);
        titleView.setTextSize(ScreenUtils.scaleTextSize(30));
        parentView.addView(titleView);
        // Title sits below the player, which ends at 296 + 670 = 966, so 996 leaves a gap of 30.
        LayoutUtils.setLayout(titleView, 0, 996, 0, 0, 1100, RelativeLayout.LayoutParams.MATCH_PARENT);

        //设置视频标题
        titleView.setText(videoList.get(0).title);
        //播放第一个视频
        playVideo(videoList.get(0));
    }

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onItemClick(int type, int groupId, View gridView, View view) {
        // groupId is the tapped entry's index. Tapping the entry already playing opens fullscreen.
        // Any other entry becomes the only highlighted one, becomes currentPosition, and replaces
        // the player's video: the current one is stopped before the new one starts.
        VideoItem videoItem = videoList.get(groupId);
        if (currentPosition == groupId) {
            //如果点击的是当前正在播放的视频，打开全屏播放器
            openFullscreen(videoList);
        } else {//点击的不是当前正在播放视频，执行切换逻辑
            imgSelecteds.clear();
            for (int i = 0; i < videoList.size(); i++) {
                if (i == groupId) {
                    imgSelecteds.add(true);
                } else {
                    imgSelecteds.add(false);
                }
            }
            //通知列表刷新
            adapter.setSelectedStates(imgSelecteds);
            adapter.notifyDataSetChanged();
            currentPosition = groupId;
            titleView.setText(videoItem.title);
            videoView.stopVideo();
            playVideo(videoItem);
        }
    }

    /**
     * 打开全屏播放器
     */
    private void openFullscreen(List<VideoItem> items) {
        // Marks the launch so the onPause that follows does not pause the player. Request code 1
        // is the one onActivityResult checks.
        launchingVideo = true;
        Intent videoIntent = new Intent(this, VideoActivity.class);
        videoIntent.putExtra("extra_video_item_list", (Serializable) items);
        videoIntent.putExtra("extra_position", currentPosition);
        startActivityForResult(videoIntent, 1);
    }

    @Override
    public void onItemFocusChange(int type, int groupId, View gridView, View view, boolean hasFocus) {

    }

    @Override
    public void onItemLongClick(int taskId, int msg, View data, View view) {

    }

    @Override
    public void onItemSelected(int taskId, int msg, View data, View view) {

    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoCompleted() {
        // Finishing a video moves on to the next one in the list.
        playNext();
    }

    /**
     * 自动播放下一个
     */
    private void playNext() {
        // Wraps to the start after the last video: with 3 videos, currentPosition 2 becomes 0. The
        // highlight, the list selection, the title and the player are then moved together.
        currentPosition += 1;
        if (currentPosition >= videoList.size()) {
            currentPosition = 0;
        }
        imgSelecteds.clear();
        for (int i = 0; i < videoList.size(); i++) {
            if (i == currentPosition) {
                imgSelecteds.add(true);
            } else {
                imgSelecteds.add(false);
            }
        }
        adapter.setSelectedStates(imgSelecteds);
        adapter.notifyDataSetChanged();
        VideoItem videoItem = videoList.get(currentPosition);

        gridView.setSelectedPosition(currentPosition);
        videoView.stopVideo();
        // Uses the item's title, with an empty string as its fallback, unlike the click path,
        // which reads title directly.
        titleView.setText(videoItem.getTitleOrDefault(""));
        playVideo(videoItem);
    }

    /**
     * 拼接播放地址，播放视频
     *
     * @param videoItem 需要播放的视频对象
     */
    private void playVideo(VideoItem videoItem) {
        // A 13-digit local millisecond time is used directly to build the play URL. Any other
        // length makes the clock look unusable, so the time is fetched from the server first and
        // playback starts from that callback instead.
        String currentTime = String.valueOf(System.currentTimeMillis());
        if (currentTime.length() != 13) {
            Log.e("hll", "当前时间长度" + String.valueOf(System.currentTimeMillis()));
            getCurrentTime(videoItem);
        } else {
            String url = TimeUtils.buildPlayUrl(videoItem.getVideoUrl(), System.currentTimeMillis());
            playUrl(videoItem, url);
        }
    }

    /**
     * ****************    获取网络时间     ****************
     */
    private void getCurrentTime(final VideoItem videoItem) {
        ApiClient.getServerTime(this, new ResultCallback<ServerTimeResponse>() {
            @Override
            public void onSuccess(ServerTimeResponse response) {
                // The server's time value replaces the local clock in buildPlayUrl; a null reply
                // or a request error shows a toast and plays nothing.
                long timeLong = 0;
                if (response != null && String.valueOf(response.time).length() != 0) {
                    timeLong = response.time;
                    String url = TimeUtils.buildPlayUrl(videoItem.getVideoUrl(), response.time);
                    Log.e("hll", "当前网络时间" + timeLong);
                    playUrl(videoItem, url);
                } else {
                    Toast.makeText(SpecialTopicActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("hll", "getCurrentTime:--->" + e.getMessage());
                Toast.makeText(SpecialTopicActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * 触发视频播放
     *
     * @param videoItem 需要播放的视频对象实例
     * @param url       需要播放的视频地址
     */
    private void playUrl(VideoItem videoItem, String url) {
        // An empty URL skips straight to the next video instead of playing nothing, until every
        // video in the list has been skipped once in a row.
        if (TextUtils.isEmpty(url)) {
            // Worked case with 3 videos whose URLs are all empty: the counter reaches 1, then 2,
            // each time calling playNext, which comes back here; at 3 it is reset and playback
            // stops. Any non-empty URL resets the counter to 0.
            emptyUrlSkips++;
            if (emptyUrlSkips >= videoList.size()) {
                emptyUrlSkips = 0;
                return;
            }
            playNext();
        } else {
            emptyUrlSkips = 0;
            videoView.playVideo(url);
            // Only a video that actually starts playing is passed to recordPlay.
            PlaybackManager.getInstance().recordPlay(videoItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the player is resumed only when checkState(16384) holds.
        if (videoView != null)
            if (videoView.checkState(16384)) {
                videoView.resumeVideo();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is skipped once after openFullscreen and the flag is cleared. Every other
        // pause pauses the player if checkState(12288) holds.
        if (!launchingVideo) {
            if (videoView != null)
                if (videoView.checkState(12288))
                    videoView.pauseVideo();
        } else {
            launchingVideo = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops playback before the base class tears down the activity.
            videoView.stopVideo();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent videoIntent) {
        // Only a successful return from the fullscreen player started by openFullscreen is
        // handled. Its "position" extra, 0 if absent, becomes currentPosition; the highlight flags
        // are rebuilt around it, that video is played in the small player, and the list selection
        // moves to match.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            currentPosition = videoIntent.getIntExtra("position", 0);
            imgSelecteds.clear();
            for (int i = 0; i < videoList.size(); i++) {
                if (i == currentPosition) {
                    imgSelecteds.add(true);
                } else {
                    imgSelecteds.add(false);
                }
            }
            adapter.setSelectedStates(imgSelecteds);
            adapter.notifyDataSetChanged();
            VideoItem videoItem = videoList.get(currentPosition);
            playVideo(videoItem);
            gridView.setSelectedPosition(currentPosition);
        }
    }
}
