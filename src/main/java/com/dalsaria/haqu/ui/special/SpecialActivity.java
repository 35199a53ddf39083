/*
 * Shows a topic page: a video player with a one-column list of the topic's videos beside it.
 * onCreate reads the topic id and asks SpecialPresenter for the topic. The presenter calls back
 * with the background, the list, server time or an error. playVideo signs each URL with a
 * timestamp before attachAndPlay starts it. currentIndex, selectionStates and playingUrl are
 * shared by list clicks, the menu dialog, auto-advance on completion and lifecycle resumes, and
 * each of these must keep them in step.
 */
package com.dalsaria.haqu.ui.special;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.fullscreen.dialog.VideoListDialog;
import com.dalsaria.haqu.ui.special.adapter.SpecialAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.CdnUrlSigner;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.NetworkUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.hqplayer.player.VideoPlayer;
import com.dalsaria.palaemon.leanback.BaseGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 专题Activity
 *
 */
public class SpecialActivity extends BaseActivity implements View.OnFocusChangeListener, VideoListDialog.Callback
        , SpecialContract.SpecialView, HQVideoView.VideoViewListener
{
    /** 默认选择播放项 */
    private int currentIndex = 0;
    /** 连续跳过的空地址个数 */
    private int skippedCount;
    /** VideoView焦点状态 */
    private boolean focusOnVideo;
    /** 上一次播放位置 */
    private long resumePosition;
    /** 是否需要恢复播放进度 */
    private boolean needsSeek = false;
    /** 是否为全屏模式 */
    private boolean fullscreen = false;
    /** 焦点关联View */
    private HQFocusView focusView;
    /** 指定专题Id */
    private String videoId;
    /**
     * Empty until the first successful attachAndPlay, so a resume or fullscreen exit before then
     * passes null to the player.
     */
    private String playingUrl;
    private HQVideoView videoView;
    /** 根布局 */
    private PlayerRelativeLayout rootLayout;
    /** 列表适配器 */
    private SpecialAdapter adapter;
    private HQVerticalRecyclerView recyclerView;
    private TextView nameView;
    /** 列表选中状态 */
    private List<Boolean> selectionStates = new ArrayList<>();
    private List<VideoItemBean> videoList = new ArrayList<>();
    private VideoListDialog fullscreenDialog;
    /**
     * Captured once in initRecycler; onKeyDown uses it so the Back and Menu keys only manage
     * fullscreen in touch mode.
     */
    private boolean touchMode;
    private SpecialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        presenter = new SpecialPresenter(this);
        videoId = getIntent().getStringExtra("extra_video_id");
        // Without a topic id nothing is loaded; only the error dialog appears, and onKey finishes
        // the activity when Back is pressed.
        if (CharSequenceUtils.isEmpty(videoId))
        {
            showErrorDialog();
        } else
        {
            // initRoot must run before playCurrent, because showLoading and the presenter
            // callbacks use rootLayout, nameView, adapter and videoView.
            initLoadingView(this);
            initRoot();
            playCurrent();
        }
    }

    private void playCurrent()
    {
        showLoading(rootLayout);
        // 请求专题数据
        presenter.loadSpecialTopic(videoId);
    }

    private void initRoot()
    {
        rootLayout = findViewById(R.id.rl_special_parent);
        rootLayout.setBackgroundResource(R.color.theme_bg);
        initVideoView();
        initRecycler();
    }

    /**
     * Gives only the last list item extra bottom space, so it can scroll clear of the screen edge
     * instead of stopping flush against it.
     */
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration()
    {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int itemPosition = parent.getChildAdapterPosition(view);
            // The adapter is checked before getItemCount, because decorations can be queried
            // before one is set.
            if (parent.getAdapter() == null)
            {
                return;
            }
            int count = parent.getAdapter().getItemCount();
            //最后一项
            if (itemPosition == count - 1)
            {
                outRect.bottom = ScaleUtils.scaleHeight(60);
            }
        }
    };

    /**
     * The list is 490 scaled pixels wide, pinned to the right, with a 40-pixel top margin, beside
     * the player laid out in initVideoView.
     */
    private void initRecycler()
    {
        recyclerView = findViewById(R.id.vgv_special_video);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(490), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, ScaleUtils.scaleHeight(40), 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setClipChildren(false);
        recyclerView.setNumColumns(1);
        // Keys the grid does not handle go to handleListKey, which gives feedback at the list
        // ends.
        recyclerView.setOnUnhandledKeyListener(this::onUnhandledKey);
        // In touch mode a one-column GridLayoutManager is installed whose canScrollVertically
        // always returns true, so the list scrolls by touch.
        if (getWindow().getDecorView().isInTouchMode())
        {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1)
            {
                @Override
                public boolean canScrollVertically()
                {
                    return true;
                }
            });
        }
        adapter = new SpecialAdapter(this, videoList, this);
        recyclerView.setAdapter(adapter);
        // currentIndex is still 0 here, so the first row starts selected, matching the first entry
        // marked in showVideoList.
        recyclerView.setSelectedPosition(currentIndex);
        recyclerView.requestFocus();
        touchMode = getWindow().getDecorView().isInTouchMode();
    }

    /**
     * 列表未处理的按键
     */
    boolean onUnhandledKey(KeyEvent event)
    {
        // Returns false so the key is never consumed here; this only adds feedback.
        handleListKey(recyclerView, event);
        return false;
    }

    private void handleListKey(BaseGridView recyclerView, KeyEvent event)
    {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only the first press counts (repeat count 0), so holding a key shakes once rather than
        // repeatedly.
        if (adapter != null && event.getRepeatCount() == 0)
        {
            int currentPosition = recyclerView.getSelectedPosition();
            int count = adapter.getItemCount();
            // DOWN on the last row shakes that row one way and UP on row 0 shakes it the other
            // way, showing that the list end was reached.
            if (currentPosition == count - 1 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                View view = recyclerView.getLayoutManager().findViewByPosition(recyclerView.getSelectedPosition());
                ScaleAnimator.shakeView(view, false, true);
            } else if (currentPosition == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            {
                View view = recyclerView.getLayoutManager().findViewByPosition(recyclerView.getSelectedPosition());
                ScaleAnimator.shakeView(view, false, false);
            }
        }
    }

    /**
     * 初始化VideoView
     */
    private void initVideoView()
    {
        focusView = findViewById(R.id.activity_special_video_focus);
        videoView = findViewById(R.id.activity_special_video_view);
        videoView.setFocusable(true);
        videoView.setOpenKeyMenu(true);
        videoView.setBackgroundColor(Color.BLACK);
        // The name label is placed BELOW this view by id, so the video view must be laid out
        // first.
        LayoutUtils.setLayout(videoView, 112, 296, 0, 0, 1100, 670);
        videoView.setOnVideoViewListener(this);
        videoView.setOnFocusChangeListener(this);
        videoView.setOnClickListener(this);
        // 显示名称
        nameView = new TextView(this);
        nameView.setMaxLines(1);
        nameView.setId(R.id.item_video_name);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.LTGRAY);
        nameView.setTextSize(ScaleUtils.scaleTextSize(30));
        rootLayout.addView(nameView);
        LayoutUtils.setRelativeLayout(R.id.activity_special_video_view, nameView, 112, 30, 0, 0, 1100, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.BELOW});
    }

    /**
     * 适配器回调
     */
    @Override
    public void onItemClick(int type, int position, View itemView, View lastView)
    {
        // Clicking the row already playing makes the video fullscreen; clicking any other row
        // switches to that video.
        VideoItemBean bean = videoList.get(position);
        //点击之前选择播放的View
        if (currentIndex == position)
        {
            //设置视频全屏
            focusOnVideo = false;
            videoView.setFullscreen(true);
            videoView.showNextPlayImage();
            fullscreen = true;
            videoView.requestFocus();
        } else
        {
            // The selection flags are rebuilt with exactly one true entry, at the clicked
            // position. For 4 items and position 2 the flags are false, false, true, false.
            selectionStates.clear();
            for (int i = 0; i < videoList.size(); i++)
            {
                if (i == position)
                {
                    selectionStates.add(true);
                } else
                {
                    selectionStates.add(false);
                }
            }
            adapter.setSelectedStates(selectionStates);
            adapter.notifyDataSetChanged();
            // Set before playVideo, because attachAndPlay reads currentIndex to find the next
            // video's title.
            currentIndex = position;
            // 设置显示名称
            nameView.setText(bean.title);
            if (videoView != null)
            {
                videoView.stopVideo();
            }
            playVideo(bean);
            EventTracker.getInstance().trackEvent("zhuantiliebiao");
            // The reported position is 1-based, so clicking index 2 reports click3.
            reportEvent("zhuanti_shipin", "click", "click", "0", videoId, bean.id, "click" + (currentIndex + 1));
        }
    }

    @Override
    public void onItemFocusChanged(int type, int position, View itemView, View lastView, boolean hasFocus)
    {
        // no op
    }

    @Override
    public void onVideoPlaying()
    {
        // needsSeek is set only by onResume's rebuild path, and is cleared here, so the seek
        // happens once per rebuild.
        if (videoView != null && needsSeek)
        {
            needsSeek = false;
            // Seeks to 2000 units before the saved position, in the units getCurrentPlayingTime
            // returns, so the viewer sees a little of what played before the pause.
            videoView.setProgress(resumePosition - 2000);
        }
    }

    @Override
    public void onVideoPaused()
    {
        // no op
    }

    @Override
    public void onVideoCompleted()
    {
        // When a video ends with no network, a toast is shown and playback does not advance.
        if (!NetworkUtils.getInstance().isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
        } else
        {
            playNext();
        }
    }

    @Override
    public void onExitFullscreen()
    {
        // Focus goes back to where fullscreen was entered: the list if a row was clicked, the
        // player if the video itself was clicked.
        if (!focusOnVideo)
        {
            recyclerView.requestFocus();
        } else
        {
            videoView.requestFocus();
        }
        if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED))
        {
            videoView.resumeVideo(playingUrl);
        }
    }

    @Override
    public void onMenuKey()
    {
        // The dialog is built once, over the list held at that moment, and then reused on later
        // Menu presses.
        if (fullscreenDialog == null)
        {
            fullscreenDialog = new VideoListDialog(this, videoList);
            fullscreenDialog.setCallback(this);
        }
        fullscreenDialog.show();
        EventTracker.getInstance().trackEvent("bofang_caidan");
    }

    private void playNext()
    {
        // Wraps to the first item after the last. With 5 videos, index 4 becomes 0.
        currentIndex += 1;
        if (currentIndex >= videoList.size())
        {
            currentIndex = 0;
        }
        selectionStates.clear();
        for (int i = 0; i < videoList.size(); i++)
        {
            if (i == currentIndex)
            {
                selectionStates.add(true);
            } else
            {
                selectionStates.add(false);
            }
        }
        adapter.setSelectedStates(selectionStates);
        adapter.notifyDataSetChanged();
        // 播放下一项
        VideoItemBean bean = videoList.get(currentIndex);
        // The grid selection is moved too, so the list follows the video as it auto-advances.
        recyclerView.setSelectedPosition(currentIndex);
        videoView.stopVideo();
        nameView.setText(bean.getTitle(""));
        playVideo(bean);
        EventTracker.getInstance().trackEvent("bofang_next");
    }

    private void playVideo(final VideoItemBean bean)
    {
        // A 13-digit millisecond value means the device clock looks set, and the URL is signed
        // with local seconds. Otherwise, for example a clock near the epoch with fewer digits,
        // server time is fetched and playback continues in playWithServerTime.
        String time = String.valueOf(System.currentTimeMillis());
        if (time.length() != 13)
        {
            Log.e("hll", "当前时间长度" + String.valueOf(System.currentTimeMillis()));
            // 请求时间服务器
            presenter.loadServerTime(bean);
        } else
        {
            String videoUrl = CdnUrlSigner.buildSignedCdnUrl(bean.getVideoUrl(), System.currentTimeMillis() / 1000);
            attachAndPlay(bean, videoUrl);
        }
    }

    /**
     * With no network a toast is shown and nothing plays. An empty URL skips to the next item, at
     * most once per item in the list.
     */
    private void attachAndPlay(VideoItemBean bean, String playUrl)
    {
        if (!NetworkUtils.getInstance().isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
        } else if (TextUtils.isEmpty(playUrl))
        {
            // skippedCount counts consecutive empty URLs. With 3 items that are all empty it rises
            // to 3 through playNext, then the check fails, it resets and playback stops instead of
            // looping forever.
            if (skippedCount < videoList.size())
            {
                skippedCount++;
                playNext();
            } else
            {
                skippedCount = 0;
            }
        } else
        {
            // A playable URL resets the count, so only an unbroken run of empty URLs can stop the
            // chain.
            skippedCount = 0;
            if (videoView != null)
            {
                if (videoView.getVisibility() == View.GONE)
                {
                    videoView.setVisibility(View.VISIBLE);
                }
                videoView.attachPlayerAndPlay(playUrl);
                // The next title uses the same wrap as playNext, so on the last item the first
                // item is shown as next.
                videoView.setTitles(bean.getTitle(ResourceUtils.getStringSafe(R.string.pause)),
                        videoList.get(((currentIndex + 1) < videoList.size() ? (currentIndex + 1) : 0))
                                .getTitle(ResourceUtils.getStringSafe(R.string.next_video)));
                // Kept so that onResume, onExitFullscreen, the Back key and a player-core change can
                // restart the same stream.
                playingUrl = playUrl;
                //插入到播放记录
                PlayRecordRepository.getInstance().save(bean);
                EventTracker.getInstance().trackEvent("bofangliang");
                reportEvent("zhuanti_shipin", "click", "click", "0", "0", bean.id, "click");
            }
        }
    }

    /**
     * For player type 178 the player is rebuilt. The position is saved and needsSeek is set so
     * onVideoPlaying seeks once the stream is ready. Other types simply resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Besides being a guard, the null check matters: videoView is set to null when Back
        // finishes the activity, so a late resume does nothing.
        if (videoView != null && videoView.getPlayerType() == 178)
        {
            // 记录播放位置
            resumePosition = videoView.getCurrentPlayingTime();
            needsSeek = true;
            // 恢复播放
            if (videoView.getVisibility() == View.GONE)
                videoView.setVisibility(View.VISIBLE);
            videoView.stopVideo();
            videoView.attachPlayerAndPlay(playingUrl);
        } else if (videoView != null)
        {
            videoView.resumeVideo(playingUrl);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing here is what onExitFullscreen and the Back handling later detect through
        // STATUS_PAUSED and resume.
        if (videoView != null)
        {
            videoView.pauseVideo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            //按下返回键，点击模式，并且全屏
            if (fullscreen && touchMode)
            {
                fullscreen = false;
                // 设置非全屏模式
                videoView.setFullscreen(false);
                // 移除隐藏消息
                videoView.removeHideMessage();
                if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED))
                {
                    videoView.resumeVideo(playingUrl);
                }
                return true;
            } else
            {
                if (videoView != null)
                {
                    // The player is stopped and its handler released before videoView is nulled,
                    // so onResume, onPause and onDestroy skip it afterwards.
                    videoView.stopVideo();
                    videoView.releaseHandler();
                }
                videoView = null;
                // Checked before finish, so a page opened alone still lands on the main screen
                // rather than leaving the app.
                moveToHomeIfLast();
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Menu opens the video list dialog only in touch mode while in fullscreen; otherwise
            // the key falls through to the base handling.
            if (touchMode && fullscreen)
            {
                onMenuKey();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy()
    {
        // Clears Glide requests tied to the root view and drops its background so the large bitmap
        // set by showBackground is released.
        if (rootLayout != null)
        {
            Glide.clear(rootLayout);
            ImageUtils.setBackground(rootLayout, null);
        }
        if (videoView != null)
        {
            videoView.releaseHandler();
            videoView = null;
        }
        rootLayout = null;
        selectionStates = null;
        super.onDestroy();
    }

    @Override
    public void onVideoSelected(int index, View preview, String imgUrl, String name, VideoItemBean videoItem)
    {
        // currentIndex is updated before attachAndPlay so the next title and a later playNext
        // continue from the chosen item. The URL given by the dialog is passed straight to
        // attachAndPlay, without the signing in playVideo.
        this.currentIndex = index;
        videoView.stopVideo();
        attachAndPlay(videoItem, imgUrl);
        selectionStates.clear();
        for (int i = 0; i < videoList.size(); i++)
        {
            if (i == index)
            {
                selectionStates.add(true);
            } else
            {
                selectionStates.add(false);
            }
        }
        recyclerView.setSelectedPosition(currentIndex);
        adapter.setSelectedStates(selectionStates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCurrentIndex()
    {
        return currentIndex;
    }

    @Override
    public void onPlayerModelChanged()
    {
        videoView.stopVideo();
        // 切换播放器内核
        videoView.attachPlayerAndPlay(playingUrl);
    }

    @Override
    public void showVideoList(List<VideoItemBean> videoItems)
    {
        // The presenter's filter drops empty topics, so videoItems has at least one entry and
        // get(currentIndex) works while currentIndex is 0.
        videoList = videoItems;
        for (int i = 0; i < videoList.size(); i++)
        {
            if (i == 0)
            {
                selectionStates.add(true);
            } else
            {
                selectionStates.add(false);
            }
        }
        if (rootLayout != null)
        {
            hideLoading(rootLayout);
        }
        // Flags are set before replaceItems so the rows are bound with the selection already in
        // place.
        adapter.setSelectedStates(selectionStates);
        adapter.replaceItems(videoItems);
        nameView.setText(videoItems.get(currentIndex).title);
        // 播放
        playVideo(videoItems.get(currentIndex));
    }

    @Override
    public void playWithServerTime(long time, VideoItemBean bean)
    {
        // The server time is passed as received, while the local path divides milliseconds by 1000
        // first.
        String videoUrl = CdnUrlSigner.buildSignedCdnUrl(bean.getVideoUrl(), time);
        attachAndPlay(bean, videoUrl);
    }

    @Override
    public void showBackground(String background)
    {
        if (isFinishing())
            return;
        // The background is not cached on disk or in memory and is decoded to a scaled 1920 by
        // 1080 size. Whether the load succeeds or fails, it lands on rootLayout through
        // setBackground.
        Glide.with(this)
                .load(background)
                .asBitmap()
                .dontAnimate()
                .placeholder(R.mipmap.bg_special_default)
                .error(R.mipmap.bg_special_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .priority(Priority.HIGH)
                .into(new SimpleTarget<Bitmap>(ScaleUtils.scaleWidth(1920), ScaleUtils.scaleHeight(1080))
                {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                    {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        // 设置背景图
                        ImageUtils.setBackground(rootLayout, drawable);
                    }
                });
        // Shown together with the background, so the focus frame appears once topic data has
        // arrived.
        focusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMsg)
    {
        // Only the loading view is hidden, after 500 ms; no error message is shown here.
        scheduleHide(500, TimeUnit.MILLISECONDS, rootLayout);
    }

    @Override
    public void onTimeError(String errorMsg)
    {
        ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_time_error_tip));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only the video view's focus is tracked: the focus frame image is shown while it has
        // focus and removed when it loses focus.
        switch (v.getId())
        {
            case R.id.activity_special_video_view:
                if (hasFocus)
                {
                    focusView.setFocusPic(R.mipmap.focus_special_or_small_video_player);
                } else
                {
                    focusView.setFocusPic(null);
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_special_video_view:
                // Fullscreen is refused until a list with at least one video has loaded.
                if (videoList == null)
                {
                    return;
                }
                //没有视频
                if (videoList.size() == 0)
                {
                    return;
                }
                // 设置视频全屏
                focusOnVideo = true;
                videoView.setFullscreen(true);
                videoView.showNextPlayImage();
                fullscreen = true;
                videoView.requestFocus();
                //事件统计
                EventTracker.getInstance().trackEvent("zhuanti_quanping");
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onRetry()
    {
        playCurrent();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Back on a dialog this activity listens to closes the page the same way the Back key
        // does.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveToHomeIfLast();
            finish();
            return true;
        } else
        {
            return false;
        }
    }

    private void moveToHomeIfLast()
    {
        // Looks at the top task; if it has only one running activity, this page is the last one,
        // so the main screen is opened before it finishes.
        if (((ActivityManager.RunningTaskInfo) ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).
                getRunningTasks(1).get(0)).numRunning == 1)
        {
            ActivityNavigator.startMainActivity(SpecialActivity.this);
        }
    }

    /**
     * 上报事件
     */
    private void reportEvent(String eventType, String action, String page, String tid, String sid, String vid, String position)
    {
        // Each report sends two things: the plain event name, then a record built from the action,
        // page and ids.
        EventTracker.getInstance().trackEvent(eventType);
        EventTracker.getInstance().start()
                .setAction(action)
                .setPage(page)
                .setTid(tid)
                .setSid(sid)
                .setVid(vid)
                .setPosition(position)
                .upload();
    }
}
