/*
 * Drives the news screen. At creation it asks the presenter for categories and selects the one
 * whose id matches the today_news_id extra; in touch mode it also loads that category's content
 * straight away. Each content load replaces contentList. playPosition marks one item as playing,
 * starts the player on it and copies the list into contentSnapshot, which supplies the player's
 * list while the tips show after an empty load for another category. cateFocusPos, contentPos and
 * playingPos track the focused category, the current item and the playing item, and loadFailed
 * records an empty or failed load.
 */
package com.dalsaria.haqu.ui.news;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.news.adapter.NewsCateAdapter;
import com.dalsaria.haqu.ui.news.adapter.NewsContentAdapter;
import com.dalsaria.haqu.ui.news.listener.NewsActionListener;
import com.dalsaria.haqu.utils.NetworkUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.common.TextUtil;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.hqplayer.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Category menu on the left, the chosen category's items in the middle, a player on the right.
 * Receives NewsPresenter's load callbacks and the player's callbacks (onVideoCompleted plays the
 * next item, onVideoPlaying restores the progress, onExitFullscreen).
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener,
        NewsActionListener, NewsContract.NewsView, HQVideoView.VideoViewListener {

    private RelativeLayout rootView;
    private NewsPresenter presenter;
    private HQVerticalRecyclerView cateMenuView;
    private NProgressBar contentLoadingView;
    private HQVerticalRecyclerView cateContentView;
    private HQVideoView videoView;
    private NewsCateAdapter cateMenuAdapter;
    private NewsContentAdapter cateContentAdapter;
    /**
     * Read from preferences at the end of initViews. Gates the per-category focus flags in
     * onCateClicked, the automatic first content load in onCateLoaded, and back-key handling while
     * fullscreen.
     */
    private boolean isTouchMode;
    /**
     * URL most recently started by playPosition. onResume and the unpause paths replay or resume
     * this same URL.
     */
    private String currentUrl;
    private TextView titleText;
    private TextView tip1Text;
    private TextView tip2Text;
    /**
     * Intent extra used twice: to pick the initially selected category by id, and as the category
     * id for the first content load in touch mode.
     */
    private String todayNewsId;
    /**
     * Intent extra; the first successful content load flags the item with this exact title as
     * playing and starts it.
     */
    private String todayNewsTitle;
    /**
     * Player time captured in onResume just before the player is rebuilt; onVideoPlaying seeks
     * back near it.
     */
    private long savedPlayTime;
    private List<NewsCateBean.CateBean> cateList = new ArrayList<>();
    private List<NewsContentBean.DataBean> contentList = new ArrayList<>();
    /**
     * Copy of the list that was current at the last play. playPosition reads URLs and titles from
     * it instead of contentList while the empty-load tips are visible.
     */
    private List<NewsContentBean.DataBean> contentSnapshot = new ArrayList<>();
    /**
     * Never reassigned, so every content request asks for page 1.
     */
    private int page = 1;
    /**
     * Index of the category whose focus flag is set; it is cleared before moving to a new one.
     */
    private int cateFocusPos = 0;
    /**
     * Index of the current item in contentList; -1 during onContentLoaded means no playing item
     * was matched yet.
     */
    private int contentPos = 0;
    /**
     * Index of the item last flagged as playing, so the next play can clear that flag first.
     */
    private int playingPos = 0;
    /**
     * Starts at -1 so the first onCateFocused call always differs from the menu's selection and
     * triggers a load.
     */
    private int lastCatePos = -1;
    /**
     * True only until the first onContentLoaded, which seeds the snapshot and auto-plays by
     * todayNewsTitle.
     */
    private boolean firstLoad = true;
    /**
     * Set by an empty or failed content load. playPosition does nothing while it is set, and the
     * next non-empty load clears it and starts item 0.
     */
    private boolean loadFailed = false;
    private boolean fullscreen = false;
    /**
     * Applied to the category menu only. It adds scaled top spacing above the adapter's first item
     * and no offset to any other item.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == 0) {
                outRect.top = ScaleUtils.scaleSpacing(35);// item top
            }
        }
    };
    /**
     * Set in onResume when the player is recreated. onVideoPlaying consumes it once.
     */
    private boolean needSeek = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        presenter = new NewsPresenter(this);
        this.todayNewsId = getIntent().getStringExtra("today_news_id");
        this.todayNewsTitle = getIntent().getStringExtra("today_news_title");
        initLoadingView(this);
        initViews();
        showLoading(rootView);
        // Content requests follow later, from onCateLoaded in touch mode or from onCateFocused
        // once the menu reports a focused item.
        presenter.loadCates();
    }

    private void initViews() {
        rootView = findViewById(R.id.activity_news_view);
        cateMenuView = findViewById(R.id.activity_news_cate_menu_gv);
        cateContentView = findViewById(R.id.activity_news_cate_content_gv);
        TextView timeText = findViewById(R.id.activity_news_time_tv);
        videoView = findViewById(R.id.activity_news_video);
        titleText = findViewById(R.id.activity_news_title_tv);
        tip1Text = findViewById(R.id.activity_news_content_tip1_tv);
        tip2Text = findViewById(R.id.activity_news_content_tip2_tv);
        contentLoadingView = findViewById(R.id.activity_news_content_loading);
        View cateMenuBg = findViewById(R.id.activity_news_cate_menu_bg);
        View cateContentBg = findViewById(R.id.activity_news_cate_content_bg);
        View video_focus = findViewById(R.id.activity_news_video_focus);


        rootView.setBackgroundResource(R.mipmap.bg_news);
        LayoutUtils.applyLayout(cateMenuBg, 0, 0, 0, 0, 220, ViewGroup.LayoutParams.MATCH_PARENT);
        cateMenuBg.setBackgroundResource(R.mipmap.bg_news_cate_menu);
        LayoutUtils.applyLayout(cateMenuView, 0, 30, 0, 0, 220, ViewGroup.LayoutParams.MATCH_PARENT);
        cateMenuView.setClipChildren(false);
        cateMenuView.addItemDecoration(itemDecoration);
        // Keys the menu list passes on go to handingKeyEvent, and the listener always returns
        // false, whatever that method did.
        cateMenuView.setOnUnhandledKeyListener(this::handleMenuKey);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(500), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.activity_news_cate_menu_gv);
        params.setMargins(0, ScaleUtils.scaleY(35), 0, 0);
        cateContentView.setLayoutParams(params);
        cateContentView.setUseOriginKeyDownTime(true);
        cateContentView.setClipChildren(false);
        // Same routing for the content list; handingKeyEvent tells the two lists apart by view id.
        cateContentView.setOnUnhandledKeyListener(this::handleContentKey);

        LayoutUtils.applyLayout(cateContentBg, 220, 0, 0, 0, 500, ViewGroup.LayoutParams.MATCH_PARENT);
        cateContentBg.setBackgroundResource(R.mipmap.bg_news_cate_content);

        // Hidden until a content request starts; onContentLoaded and onContentError hide it again.
        contentLoadingView.setVisibility(View.GONE);

        LayoutUtils.applyLayout(contentLoadingView, 420, 0, 0, 0, 100, 100, new int[]{RelativeLayout.CENTER_VERTICAL});

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScaleUtils.scaleX(384), ScaleUtils.scaleY(502), 0, 0);
        tip1Text.setLayoutParams(lp);
        tip1Text.setTextColor(0xff999999);
        tip1Text.setTextSize(ScaleUtils.scaleTextSize(30));
        tip1Text.setText("资讯整理中");
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, R.id.activity_news_content_tip1_tv);
        lp2.setMargins(ScaleUtils.scaleX(324), ScaleUtils.scaleY(18), 0, 0);
        tip2Text.setLayoutParams(lp2);
        tip2Text.setTextColor(0xff999999);
        tip2Text.setTextSize(ScaleUtils.scaleTextSize(30));
        tip2Text.setText("请先看看其他分类吧");
        // Both tips stay hidden until a content load comes back empty or fails.
        tip2Text.setVisibility(View.GONE);
        tip1Text.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.setMargins(0, ScaleUtils.scaleX(70), ScaleUtils.scaleX(82), 0);
        timeText.setLayoutParams(params1);
        timeText.setTextSize(ScaleUtils.scaleTextSize(30));
        timeText.setTextColor(0xff999999);
        timeText.setText(TextUtil.getCurrentDate() + "   " + TextUtil.getWeekday());

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(1030), ScaleUtils.scaleY(580));
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, ScaleUtils.scaleY(288), ScaleUtils.scaleX(82), 0);
        videoView.setOnVideoViewListener(this);
        videoView.setLayoutParams(params2);
        videoView.setBackgroundColor(0xff000000);
        LayoutUtils.applyLayout(video_focus, 0, 260, 45, 0, 1104, 654, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        videoView.setOnClickListener(this);
        // Only the separate frame view is restyled on focus change; the player's own background
        // stays black.
        videoView.setOnFocusChangeListener((v, hasFocus) -> updateFocus(video_focus, v, hasFocus));

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(1030), ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.BELOW, R.id.activity_news_video);
        params3.setMargins(0, ScaleUtils.scaleY(30), ScaleUtils.scaleX(82), 0);
        titleText.setLayoutParams(params3);
        titleText.setTextColor(0xffffffff);
        titleText.setTextSize(ScaleUtils.scaleTextSize(36));
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        cateMenuAdapter = new NewsCateAdapter(this, new ArrayList<>(), this);
        cateMenuView.setAdapter(cateMenuAdapter);
        cateContentAdapter = new NewsContentAdapter(this, new ArrayList<>(), this);
        cateContentView.setAdapter(cateContentAdapter);
        // Read after the adapters exist, before any presenter callback can arrive.
        isTouchMode = PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, false);
    }

    boolean handleMenuKey(KeyEvent keyEvent) {
        handingKeyEvent(cateMenuView, keyEvent);
        return false;
    }

    boolean handleContentKey(KeyEvent keyEvent) {
        handingKeyEvent(cateContentView, keyEvent);
        return false;
    }

    void updateFocus(View focusView, View view, boolean hasFocus) {
        setFocusable(focusView, hasFocus);
    }

    /**
     * On focus gain this draws the player frame. On focus loss outside fullscreen it makes the
     * player unfocusable, hands focus back to the content list and clears the frame. When the
     * list's selection is its first or last item, it also refreshes the adapter and hides the
     * tips. In fullscreen a focus loss changes nothing.
     */
    private void setFocusable(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource(R.mipmap.focus_news_player);
        } else {
            if (!fullscreen) {
                videoView.setFocusable(false);
                cateContentView.requestFocus();
                if (cateContentView.getSelectedPosition() == 0 || (cateContentAdapter != null && cateContentView.getSelectedPosition() == cateContentAdapter.getItems().size() - 1)) {
                    cateContentAdapter.notifyDataSetChanged();
                    tip2Text.setVisibility(View.GONE);
                    tip1Text.setVisibility(View.GONE);
                }
                view.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * In touch mode, back while fullscreen only leaves fullscreen and resumes the player when it
     * is in STATUS_PAUSED. Every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDealSelf = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTouchMode && fullscreen) {
                fullscreen = false;
                videoView.setFullscreen(false);
                videoView.removeHideMessage();
                // Resume runs only when the player reports STATUS_PAUSED; in any other state,
                // leaving fullscreen leaves playback as it is.
                if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
                    videoView.resumeVideo(currentUrl);
                }
                isDealSelf = true;
            }
        }
        if (!isDealSelf) {
            isDealSelf = super.onKeyDown(keyCode, event);
        }
        return isDealSelf;
    }

    @Override
    public void onCateLoaded(@NonNull List<NewsCateBean.CateBean> items) {
        // An empty category list leaves the previous cateList and menu untouched, but the loading
        // overlay is still hidden below.
        if (items.size() != 0) {
            this.cateList = items;
            if (isTouchMode) {
                // Flags the first category as focused even when the selected position below is a
                // different category.
                cateList.get(0).setFocus(true);
            }
            // Computed after cateList is replaced, so the search runs over the new items; it falls
            // back to 0 when no id matches.
            int pos = findTodayCatePos();
            cateMenuAdapter.replaceData(cateList);
            cateMenuAdapter.notifyDataSetChanged();
            cateMenuView.setSelectedPosition(pos);
        }
        hideLoading(rootView);

        // The first touch-mode content request uses todayNewsId, not the id of the selected
        // category. If the id matched nothing, the menu sits on item 0 while content comes from
        // that id.
        if (isTouchMode && cateList != null && cateList.size() != 0
                && cateList.get(0) != null) {
            contentLoadingView.setVisibility(View.VISIBLE);
            presenter.loadContents(todayNewsId, page);
        }
    }

    @Override
    public void onContentLoaded(@NonNull List<NewsContentBean.DataBean> items) {
        if (items.size() != 0) {

            // contentList is refilled in place rather than replaced, so contentSnapshot and the
            // adapter never share this instance.
            contentList.clear();
            contentList.addAll(items);
            // Reset so matchPlayingCate can report whether the playing item belongs to this list.
            // If nothing matches, markPlayingByTitle clamps it to 0.
            contentPos = -1;
            matchPlayingCate();
            // Recovery after an empty or failed load: the first non-empty list plays from item 0
            // automatically. The flag is cleared first because playPosition refuses to run while
            // it is set.
            if (loadFailed) {
                loadFailed = false;
                playPosition(0, false);
            }
            tip2Text.setVisibility(View.GONE);
            tip1Text.setVisibility(View.GONE);
            cateContentView.setSelectedPosition(contentPos == -1 ? 0 : contentPos);
        } else {
            loadFailed = true;
            tip2Text.setVisibility(View.VISIBLE);
            tip1Text.setVisibility(View.VISIBLE);
            // On an empty result contentList keeps its previous contents, and contentPos is taken
            // from the player, so onVideoCompleted advances from the item the player reports.
            contentPos = videoView.getCurrentPlayPosition();
        }
        contentLoadingView.setVisibility(View.GONE);
        // The adapter always receives this response's items, so an empty result blanks the
        // displayed list even though contentList still holds the old data.
        cateContentAdapter.replaceData(items);
        cateContentAdapter.notifyDataSetChanged();

        // First load only. The snapshot is seeded, the item titled todayNewsTitle is flagged and
        // played. For example, titles [A, B, C] with todayNewsTitle "B" give contentPos 1. If the
        // first load was empty, loadFailed is set and playPosition returns without playing.
        if (firstLoad) {
            firstLoad = false;
            contentSnapshot.clear();
            contentSnapshot.addAll(contentList);
            markPlayingByTitle(todayNewsTitle);
            playPosition(contentPos, false);
        }
    }

    @Override
    public void onCateError(String errorString) {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        // The player is hidden, and the loading overlay is dismissed 500 ms later through the base
        // class.
        scheduleHide(500, TimeUnit.MILLISECONDS, rootView);
    }

    private void matchPlayingCate() {
        // Acts only when the menu is back on the category the player was started from. It re-flags
        // the item whose title matches the displayed title, so the playing item shows as such.
        if (videoView.getCatePosition() == cateMenuView.getSelectedPosition()) {
            markPlayingByTitle(titleText.getText().toString());
        }
    }

    /**
     * Flags only the first item with an equal title and moves contentPos to it. With no match,
     * contentPos keeps its old value and is clamped to at least 0. For example, -1 from
     * onContentLoaded becomes 0.
     */
    private void markPlayingByTitle(String title) {
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            NewsContentBean.DataBean dataBean = contentList.get(i);
            if (title.equals(dataBean.getTitle())) {
                dataBean.setPlay(true);
                contentPos = i;
                break;
            }
        }
        contentPos = contentPos < 0 ? 0 : contentPos;
    }


    private int findTodayCatePos() {
        int size = cateList.size();
        int pos = 0;
        for (int i = 0; i < size; i++) {
            NewsCateBean.CateBean cateBean = cateList.get(i);
            // First category whose id equals todayNewsId wins; later duplicates are ignored.
            if (cateBean.getId().equals(todayNewsId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onContentError(String errorString) {
        Log.e("dbg", "NewsActivity---->" + errorString);
        contentLoadingView.setVisibility(View.GONE);
        // Only the displayed list is cleared; contentList keeps the last good data. loadFailed
        // then blocks playPosition until a non-empty load.
        cateContentAdapter.replaceData(new ArrayList<>());
        cateContentAdapter.notifyDataSetChanged();
        tip2Text.setVisibility(View.VISIBLE);
        tip1Text.setVisibility(View.VISIBLE);
        loadFailed = true;
        hideLoading(rootView);
    }

    @Override
    public void onCateFocused(int position) {
        // Change is detected with the menu's selected position, but the request uses the position
        // argument. Refocusing the same category does not reload it, and an empty or null cateList
        // does nothing.
        if (lastCatePos != cateMenuView.getSelectedPosition() && cateList != null && cateList.size() != 0) {
            lastCatePos = cateMenuView.getSelectedPosition();
            contentLoadingView.setVisibility(View.VISIBLE);
            presenter.loadContents(cateList.get(position).getId(), page);
        }
    }

    @Override
    public void onContentClicked(int position) {
        if (contentList.size() == 0) return;
        playPosition(position, false);
    }

    @Override
    public void onCateClicked(int position) {
        if (isTouchMode && cateList != null && cateList.size() != 0
                && position < cateList.size() && cateList.get(position) != null) {
            // Touch mode only. The flag moves from the old cateFocusPos to the clicked category
            // before content is requested for it. The guard keeps out positions beyond the list.
            cateList.get(cateFocusPos).setFocus(false);
            cateList.get(position).setFocus(true);
            cateFocusPos = position;
            cateMenuAdapter.replaceData(cateList);
            cateMenuAdapter.notifyDataSetChanged();
            contentLoadingView.setVisibility(View.VISIBLE);
            presenter.loadContents(cateList.get(position).getId(), page);
        }
    }

    /**
     * Order matters. The network check and loadFailed exit before any state changes. Then the
     * previous item's playing flag is cleared, and the new item is flagged, played and recorded.
     */
    private void playPosition(int position, boolean fromCate) {
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
            return;
        }
        if (loadFailed) {
            return;
        }
        // Skipped when playingPos is past the end of a shorter list loaded since; -1 is treated as
        // 0.
        if (playingPos < contentList.size()) {
            contentList.get(playingPos == -1 ? 0 : playingPos).setPlay(false);
        }

        if (contentList != null && contentList.size() != 0) {
            String url;
            String currentTitle;
            String nextTitle;
            if (tip1Text.getVisibility() == View.VISIBLE && !contentSnapshot.isEmpty()) {
                cateMenuView.setSelectedPosition(videoView.getCatePosition());
                // While the tip shows, the menu jumps back to the player's category and the
                // snapshot supplies the data. Before any list has played there is no snapshot,
                // and the list just loaded supplies it.
                int posUrl = position < contentSnapshot.size() ? position : 0;
                url = contentSnapshot.get(posUrl).getUrl();
                currentTitle = contentSnapshot.get(position).getTitle(ResourceUtils.getStringSafe(R.string.pause));
                // The next title wraps to the first item. For example, with 5 items and position
                // 4, posNext becomes 0.
                int posNext = position + 1 < contentSnapshot.size() ? position + 1 : 0;
                nextTitle = contentSnapshot.get(posNext).getTitle(ResourceUtils.getStringSafe(R.string.next_video));
            } else {
                int posUrl = position < contentList.size() ? position : 0;
                url = contentList.get(posUrl).getUrl();
                currentTitle = contentList.get(position).getTitle(ResourceUtils.getStringSafe(R.string.pause));
                int posNext = position + 1 < contentList.size() ? position + 1 : 0;
                nextTitle = contentList.get(posNext).getTitle(ResourceUtils.getStringSafe(R.string.next_video));
            }
            // From here on, playingPos, the item flag, the adapter and contentPos all point at the
            // same position.
            playingPos = position;
            contentList.get(playingPos).setPlay(true);
            cateContentAdapter.replaceData(contentList);
            cateContentAdapter.notifyDataSetChanged();
            tip2Text.setVisibility(View.GONE);
            tip1Text.setVisibility(View.GONE);
            contentPos = position;
            // Every call in this class passes false, so the player is always stopped and
            // re-attached with the new URL.
            if (!fromCate) {
                videoView.stopVideo();
                if (videoView.getVisibility() == View.GONE) {
                    videoView.setVisibility(View.VISIBLE);
                }
                videoView.attachPlayerAndPlay(url);
                videoView.setCurrentPlayPosition(position);
                videoView.setTitles(currentTitle, nextTitle);
                currentUrl = url;
            }
            // Records the menu category for this play; matchPlayingCate and the tip branch above
            // compare against or jump back to it.
            videoView.setCatePosition(cateMenuView.getSelectedPosition());
            int posTitle = position < contentList.size() ? position : 0;
            NewsContentBean.DataBean dataBean = contentList.get(posTitle);
            titleText.setText(dataBean.getTitle());
            cateContentView.smoothScrollToPosition(position);
            // The snapshot is refreshed after every play, so it always mirrors the list that was
            // current when playback last started.
            contentSnapshot.clear();
            contentSnapshot.addAll(contentList);
        }

    }

    /**
     * Acts on key-down only: DPAD_RIGHT in either list, and DPAD_LEFT in the content list.
     */
    private void handingKeyEvent(HQVerticalRecyclerView view, KeyEvent keyEvent) {
        switch (view.getId()) {
            case R.id.activity_news_cate_menu_gv:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Moves the focus flag from the old cateFocusPos to the menu's current
                        // selection. A selection of -1 is treated as 0 when setting the flag.
                        if (cateList.size() != 0 && cateFocusPos < cateList.size()) {
                            cateList.get(cateFocusPos == -1 ? 0 : cateFocusPos).setFocus(false);
                            cateFocusPos = view.getSelectedPosition();
                            Log.e("test", "handingKeyEvent-->" + cateFocusPos);
                            int posCate = cateMenuView.getSelectedPosition() != -1 ? cateMenuView.getSelectedPosition() : 0;
                            cateList.get(posCate).setFocus(true);
                            cateMenuAdapter.replaceData(cateList);
                            cateMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.activity_news_cate_content_gv:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Moving right from the content list makes the player focusable and the
                        // menu items unfocusable, so focus can leave only toward the player.
                        videoView.setFocusable(true);
                        setCateMenuFocusable(false);
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Moving left restores menu focusability and clears the selected
                        // category's flag, so the menu highlight is redrawn without it.
                        setCateMenuFocusable(true);
                        if (cateList.size() != 0) {
                            int selectedPosition = cateMenuView.getSelectedPosition();
                            cateList.get(selectedPosition == -1 ? 0 : selectedPosition).setFocus(false);
                            cateMenuAdapter.replaceData(cateList);
                            cateMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setCateMenuFocusable(boolean isFocusable) {
        // Looks up adapter positions 0 to childCount-1. findViewByPosition returns null for
        // positions not laid out, which the instanceof test skips.
        for (int i = 0; i < cateMenuView.getChildCount(); i++) {
            View item = cateMenuView.getLayoutManager().findViewByPosition(i);
            if (item instanceof RelativeLayout) {
                item.setFocusable(isFocusable);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking the player enters fullscreen and keeps focus on it. While fullscreen is
            // true, setFocusable's focus-loss branch does nothing.
            case R.id.activity_news_video:
                fullscreen = true;
                videoView.setFullscreen(fullscreen);
                videoView.requestFocus();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onRetry() {
        showLoading(rootView);
        presenter.loadCates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On this branch the player is rebuilt from currentUrl rather than resumed. The time is
        // read before stopVideo, and needSeek makes onVideoPlaying jump back to it once.
        if (videoView != null && videoView.getPlayerType() == 178) {//重新创建播放器，进度在 onVideoPlaying 中恢复
            savedPlayTime = videoView.getCurrentPlayingTime();
            needSeek = true;
            if (videoView.getVisibility() == View.GONE) {
                videoView.setVisibility(View.VISIBLE);
            }
            videoView.stopVideo();
            videoView.attachPlayerAndPlay(currentUrl);
        } else {
            if (videoView != null) {
                videoView.resumeVideo(currentUrl);
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.releaseHandler();
        }
        // The lists are dropped after the player's handler is released; callbacks reach this
        // activity only through the presenter's weak reference.
        contentList = null;
        contentSnapshot = null;
        cateList = null;
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isDealSelf = false;
        // Back pressed inside a dialog closes the whole screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isDealSelf = true;
        }
        return isDealSelf;
    }

    @Override
    public void onVideoCompleted() {
        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
            return;
        }
        // Advances through contentList with wraparound. For example, with 3 items and contentPos
        // 2, it plays item 0. contentList holds whichever category loaded last.
        contentPos = contentPos + 1 < contentList.size() ? contentPos + 1 : 0;
        playPosition(contentPos, false);
    }

    /**
     * Called by the player. Focus stays on the player, and it resumes when in STATUS_PAUSED.
     */
    @Override
    public void onExitFullscreen() {
        fullscreen = false;
        videoView.requestFocus();
        if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
            videoView.resumeVideo(currentUrl);
        }
    }

    @Override
    public void onVideoPlaying() {
        if (videoView != null && needSeek) {
            needSeek = false;
            // Seeks 2000 below the saved time. For example, a saved 65000 seeks to 63000. needSeek
            // is cleared first, so later playing callbacks do not seek again.
            videoView.setProgress(savedPlayTime - 2000);
        }
    }

    @Override
    public void onMenuKey() {

    }

    @Override
    public void onVideoPaused() {

    }
}
