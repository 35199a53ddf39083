/*
 * Runs the home hot tab: a sectioned vertical list whose top section holds a banner video player,
 * with the other sections filled from two separate data loads. onCreateView builds the view once,
 * wires fourteen section adapters into one SeriesAdapterBase, creates a VideoDataLoader and
 * requests both loads; onHomeDataLoaded and onDetailLoaded then hand each module to its section.
 * Banner playback walks currentIndex over videoList: playItem signs the URL and startPlayback
 * hands it to the HQVideoView, while scroll offset, visibility, lifecycle and event-bus statuses
 * decide when it pauses, resumes or advances. Section click callbacks map a position into the
 * loaded screen data, open the matching activity and record analytics keys.
 */
package com.dalsaria.haqu.ui.home.hot;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.event.AppEvent;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.event.MessageEvent;
import com.dalsaria.haqu.event.RefreshEvent;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.fullscreen.VideoActivity;
import com.dalsaria.haqu.ui.fullscreen.dialog.VideoListDialog;
import com.dalsaria.haqu.ui.home.series.SeriesAdapterBase;
import com.dalsaria.haqu.ui.home.series.category.CategoryTypeAdapter;
import com.dalsaria.haqu.ui.home.category.adapter.CateAdapter;
import com.dalsaria.haqu.ui.home.hotchannel.HotChannelSection;
import com.dalsaria.haqu.ui.home.filmcomment.group.FilmCommentGroup;
import com.dalsaria.haqu.ui.home.firstscreen.HomeFirstScreenAdapter;
import com.dalsaria.haqu.ui.home.firstscreen.roll.RollAdapter;
import com.dalsaria.haqu.ui.home.sections.funny.EyeCandySectionAdapter;
import com.dalsaria.haqu.ui.home.sections.funny.FunnySectionAdapter;
import com.dalsaria.haqu.ui.home.sections.game.DocumentarySectionAdapter;
import com.dalsaria.haqu.ui.home.sections.game.GameSectionAdapter;
import com.dalsaria.haqu.ui.home.tab.hot.section.hotspot.HotSpotSection;
import com.dalsaria.haqu.ui.home.a.c.a.life.LifeSection;
import com.dalsaria.haqu.ui.home.todaynews.TodayNewsSection;
import com.dalsaria.haqu.ui.home.todaynews.adapter.TodayNewsAdapter;
import com.dalsaria.haqu.ui.home.a.c.a.recommend.RecommendSection;
import com.dalsaria.haqu.ui.home.a.c.a.recommend.RecommendSectionBase;
import com.dalsaria.haqu.ui.home.smallvideo.SmallVideoSectionAdapter;
import com.dalsaria.haqu.ui.home.smallvideo.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;
import com.dalsaria.haqu.ui.home.secondscreen.ContentCategoryModule;
import com.dalsaria.haqu.ui.home.secondscreen.DocumentaryModule;
import com.dalsaria.haqu.ui.home.secondscreen.FilmReviewModule;
import com.dalsaria.haqu.ui.home.secondscreen.FunnyModule;
import com.dalsaria.haqu.ui.home.secondscreen.GameModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotChannelModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotRankModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotTopicModule;
import com.dalsaria.haqu.ui.home.secondscreen.LifeModule;
import com.dalsaria.haqu.ui.home.secondscreen.NewsModule;
import com.dalsaria.haqu.ui.home.secondscreen.RecommendModule;
import com.dalsaria.haqu.ui.home.secondscreen.RollPlayModule;
import com.dalsaria.haqu.ui.home.secondscreen.SeductiveModule;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.main.MainContract;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.CdnUrlSigner;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.FloatingCountDownManager;
import com.dalsaria.haqu.utils.NetworkUtils;
import com.dalsaria.haqu.utils.RandomUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.hqplayer.player.VideoPlayer;
import com.dalsaria.xfunc.utils.RxUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home cube
 *
 */
public class HotFragment extends HomeRecyclerFragment implements
        DialogInterface.OnDismissListener, View.OnClickListener, VideoListDialog.Callback,
        VideoContract.VideoView, VideoContract.LoaderCallback, NewMainActivity.MenuKeyListener {

    private static final String TAG = HotFragment.class.getSimpleName();
    /**
     * Request code for the VideoActivity started by showLoading in touch mode; onActivityResult
     * acts only on results carrying this code with RESULT_OK.
     */
    private static final int REQUEST_VIDEO_PLAY = 654;

    /*
     * 专用的数据适配器
     */
    private SeriesAdapterBase adapter;

    /**
     * The section adapters are all created together in initAdapters and stay null until then; the
     * two load callbacks write their modules into them.
     */
    private HomeFirstScreenAdapter videoAdapter;
    private TodayNewsSection todayNewsSection;
    private RecommendSectionBase recommendSection;
    private FilmCommentGroup filmReviewSection;
    private HotChannelSection hotChannelSection;
    private SmallVideoSectionAdapter smallVideoSection;
    private GameSectionAdapter documentarySection;
    private RecommendSection hotRankSection;
    private LifeSection lifeSection;
    private FunnySectionAdapter funnySection;
    private HotSpotSection hotTopicSection;
    private GameSectionAdapter gameSection;
    private EyeCandySectionAdapter eyeCandySection;
    private CategoryTypeAdapter categorySection;

    /**
     * Latest first-screen data from onHomeDataLoaded; while it is null, click handlers that read
     * it show the network-error toast and return.
     */
    private FirstScreenItem firstScreenData;
    /**
     * Latest second-screen data from onDetailLoaded; handlers that read it fall back to the
     * network-error toast while it is null.
     */
    private SecondScreenItem secondScreenData;

    /**
     * Created in onCreateView before the first reloadData; reloadData, playItem and the status
     * 8192 handler all call it, so none of them may run earlier.
     */
    private VideoDataLoader playbackHelper;
    /**
     * Set in onAttach from the host activity; the load callbacks call refresh on it.
     */
    private MainContract.Presenter mainCallback;
    /**
     * Banner player handed over by attachPlayerLayout; it stays null until the first-screen
     * section attaches it and is cleared in onDestroy, so playback methods check it first.
     */
    private HQVideoView videoView;
    private PlayerRelativeLayout playerContainer;
    private View rootView;
    private RelativeLayout loadingLayout;
    /**
     * Parent view that receives the loading overlay built in showLoadingOverlay.
     */
    private PlayerRelativeLayout playerRoot;
    /**
     * Second player and its adapter come from attachPlayer; they are stopped and reset when the
     * tab is hidden or onScrollOutOfRange fires.
     */
    private HQVideoView secondVideoView;
    private HQVerticalRecyclerView recyclerView;
    /**
     * Last signed URL given to startPlayback; resumeVideo calls in onTopReached and onPlayStop
     * replay from it.
     */
    private String playUrl;
    /**
     * Banner RollAdapter from attachPlayerLayout; its auto-scroll runs only while the scroll
     * offset is below 460.
     */
    private RollAdapter playerHelper;
    private SmallVideoAdapter secondPlayerHelper;
    /**
     * The three bus streams are kept in fields so unsubscribeHotEvents can hand each one back to
     * the EventBus for its event class.
     */
    private Flowable<RefreshEvent> refreshSubscriber;
    private Flowable<AppEvent> topicEventSubscriber;
    private Flowable<MessageEvent> fullEventSubscriber;
    /**
     * Set by showAlbumInfo(CateAdapter); onToggle pushes the reshuffled tags into it and refreshes
     * its first five items.
     */
    private CateAdapter tagsAdapter;
    /**
     * Set by showTodayNewsInfo; its auto-scroll runs only while the scroll offset is below 808.
     */
    private TodayNewsAdapter todayNewsAdapter;

    /*
     * 当前Video的位置
     */
    private int currentIndex = 0;

    /*
     * 保存播放进度
     */
    private long savedPlayTime = 0;

    /**
     * Set when returning to a video that should jump to the saved time. onRollVideoPlaying consumes it
     * once.
     */
    private boolean needSeek = false;
    /**
     * openingDetail is set when a click leaves for another screen, so onPause saves the play time
     * and onResume restarts the banner; inTouchMode, read once in initAdapters, picks in-place
     * fullscreen or VideoActivity in showLoading; fullscreenActive, set by showLoading, makes the
     * next onPause leave the video alone.
     */
    private boolean loadingVisible, openingDetail, inTouchMode, fullscreenActive;
    /**
     * Mirrors the last setUserVisibleHint value; bus statuses from MessageEvent, playback starts
     * in attachPlayerLayout and the seek in onRollVideoPlaying all wait on it.
     */
    private boolean visibleToUser = false;
    /**
     * Set when a load failure asks for logout handling; the next time the tab becomes visible it
     * triggers release and the base showAlbumInfo, and onHomeDataLoaded clears it.
     */
    private boolean needsReload = false;
    /**
     * Set true by onErrorWithRetry and reset to false by a non-reloading onHomeDataLoaded; while
     * true, status 8192 and onMainMenuKey request the home data again.
     */
    private boolean firstScreenLoaded = false;
    /**
     * Set true by onError and reset to false by a non-reloading onDetailLoaded; onDismiss,
     * onMainMenuKey and status 8192 read it.
     */
    private boolean secondScreenLoaded = false;

    /**
     * Banner playlist that currentIndex points into; it starts empty and is replaced only by a
     * non-empty plays list in onHomeDataLoaded.
     */
    private List<VideoItemBean> videoList = new ArrayList<>();

    /**
     * Created on the first showVideoListDialog and then reused; onHomeDataLoaded pushes new plays
     * into it once it exists.
     */
    private VideoListDialog fullscreenDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflating, adapter wiring, loader creation,
        // subscription and the first load each happen once per fragment instance; later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot, container, false);
            playerRoot = rootView.findViewById(R.id.fragment_hot_view);
            recyclerView = rootView.findViewById(R.id.fragment_home_vgv);
            // Player layout setup must run before showLoadingOverlay, which adds the loading overlay to
            // playerRoot.
            attachRecyclerView(playerRoot, recyclerView);
            initAdapters();

            // Must exist before reloadData below, which calls it for both screens.
            playbackHelper = new VideoDataLoader(this);

            subscribeHotEvents();
            reloadData();
        }

        return rootView;
    }

    private void subscribeHotEvents() {
        // Earlier subscriptions are released first, so each call leaves exactly one of each and
        // unsubscribeHotEvents reaches all of them.
        unsubscribeHotEvents();
        // Each stream is narrowed to one field and delivered on the main thread because every
        // handler touches views or the player.
        refreshSubscriber = EventBus.getInstance().observe(RefreshEvent.class);
        refreshSubscriber.map(RefreshEvent::isRequestFocus)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(this::requestListFocus);

        topicEventSubscriber = EventBus.getInstance().observe(AppEvent.class);
        topicEventSubscriber.map(AppEvent::getType)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(this::handlePlayerState);

        fullEventSubscriber = EventBus.getInstance().observe(MessageEvent.class);
        fullEventSubscriber.map(MessageEvent::getStatus)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(this::handlePlayerEvent);

        subscribeEvents();
    }

    /**
     * Moves focus to the list when the event asks for it.
     */
    void requestListFocus(Boolean play) {
        if (play) recyclerView.requestFocus();
    }

    /**
     * When the banner container already holds focus, focus moves to the host menu; otherwise the
     * list is put back at row 0, the banner container takes focus, the stored offset is zeroed and
     * onTopReached restarts or resumes the banner. The cast requires a NewMainActivity host.
     */
    @Override
    public void onDataEvent() {
        super.onDataEvent();
        if (playerContainer != null && playerContainer.isFocused()) ((NewMainActivity) getContext()).focusMenu();
        else if (playerContainer != null) {
            recyclerView.setSelectedPosition(0);
            playerContainer.requestFocus();
            setScrollOffset(0);
            onTopReached();
        }
    }

    /**
     * Ignored while the tab is hidden. Status 4096 pauses the banner; 8192 resumes it and repeats
     * whichever load has its failure flag set; any other value does nothing.
     */
    private void handlePlayerEvent(Integer status) {
        if (visibleToUser) {
            switch (status) {
                case 4096:
                    onScrollPastThreshold();
                    break;

                case 8192:
                    onTopReached();
                    if (firstScreenLoaded) playbackHelper.loadHomeData();
                    if (secondScreenLoaded) playbackHelper.loadTypeData();
                    break;
            }
        }
    }

    /**
     * Registers this fragment as the host's menu listener only when the host is a NewMainActivity.
     */
    private void initAdapters() {
        recyclerView.setUseOriginKeyDownTime(false);
        inTouchMode = getActivity().getWindow().getDecorView().isInTouchMode();

        FragmentActivity activity = getActivity();
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).setMenuListener(this);
        }

        // The order passed to setSections is the order on screen, with the banner section first;
        // onUpdate and onVisible rely on these positions.
        adapter = new SeriesAdapterBase();
        adapter.setSections(videoAdapter = new HomeFirstScreenAdapter(this), //第一部分
                todayNewsSection = new TodayNewsSection(this),
                recommendSection = new RecommendSectionBase(this),
                filmReviewSection = new FilmCommentGroup(this),
                hotChannelSection = new HotChannelSection(this),
                smallVideoSection = new SmallVideoSectionAdapter(this),
                documentarySection = new DocumentarySectionAdapter(this),
                hotRankSection = new RecommendSection(this),
                lifeSection = new LifeSection(this),
                funnySection = new FunnySectionAdapter(this),
                hotTopicSection = new HotSpotSection(this),
                gameSection = new GameSectionAdapter(this),
                eyeCandySection = new EyeCandySectionAdapter(this),
                categorySection = new CategoryTypeAdapter(this));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so mainCallback is ready for the load callbacks triggered
        // there.
        super.onAttach(context);

        // The host activity must implement MainContract.Presenter; otherwise this cast throws when
        // the fragment is attached.
        mainCallback = (MainContract.Presenter) getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The else branch runs both when the tab is hidden and when it turns visible before
        // onCreateView (adapter still null); it pauses the banner, drops the bus streams, stops
        // auto-scroll and moves the list back to row 0.
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;

        if (isVisibleToUser && adapter != null) {
            subscribeHotEvents();
            onTopReached();
            resumeScrollers();

            // Example: offset 30 shows the message icon and offset 120 hides it; exactly 40 still
            // shows it.
            if (getScrollOffset() > 40) {
                setMessageVisible(false);
            } else {
                setMessageVisible(true);
            }

        } else {
            onScrollPastThreshold();
            unsubscribeHotEvents();
            pauseScrollers();
            if (adapter != null && recyclerView != null) {
                recyclerView.setSelectedPosition(0);
                setScrollOffset(0);
            }
        }

        // getActivity is null before attach, hence the check; a non-null host must be a
        // NewMainActivity for this cast.
        NewMainActivity activity = (NewMainActivity) getActivity();

        if (activity != null) {
            if (isVisibleToUser) {
                activity.setMenuListener(this);
            } else {
                activity.setMenuListener(null);
            }
        }

        // A failure that set needsReload is acted on here the next time the tab becomes visible.
        if (isVisibleToUser && needsReload) {
            release();
            super.showAlbumInfo(this);
        }

        // Only hiding the tab stops the second player; becoming visible never restarts it.
        if (!isVisibleToUser && secondVideoView != null && secondPlayerHelper != null) {
            secondVideoView.stopVideo();
            secondPlayerHelper.resetPlayback();
        }
    }

    /**
     * Each stream is released through RxUtils with a callback that unregisters it from the
     * EventBus under its own event class, then the base streams are dropped.
     */
    private void unsubscribeHotEvents() {
        RxUtils.unsubscribe(refreshSubscriber, observable -> EventBus.getInstance().unregister(RefreshEvent.class, observable));
        refreshSubscriber = null;
        RxUtils.unsubscribe(topicEventSubscriber, observable -> EventBus.getInstance().unregister(AppEvent.class, observable));
        RxUtils.unsubscribe(fullEventSubscriber, observable -> EventBus.getInstance().unregister(MessageEvent.class, observable));

        unsubscribeEvents();
    }

    /**
     * The two loads run independently; their results arrive separately in onHomeDataLoaded and
     * onDetailLoaded, each of which hides the overlay.
     */
    public void reloadData() {
        showLoadingOverlay();
        playbackHelper.loadHomeData();
        playbackHelper.loadTypeData();
    }

    @Override
    public void release() {
        super.release();
    }

    public void hideLoadingOverlay() {
        // The overlay is hidden only while the activity is alive, but the flag is cleared in every
        // case.
        FragmentActivity activity = getActivity();
        if (loadingLayout != null && activity != null && !activity.isFinishing()) loadingLayout.setVisibility(View.GONE);

        loadingVisible = false;
    }

    public void showLoadingOverlay() {
        // Built once: a full-size RelativeLayout holding a centred progress bar scaled from 100 by
        // 100 design units, added to playerRoot and left hidden; later calls only toggle
        // visibility.
        if (loadingLayout == null) {
            loadingLayout = new RelativeLayout(getContext());

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingLayout.setLayoutParams(rlp);

            NProgressBar progressBar = new NProgressBar(getContext());

            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(100), ScaleUtils.scaleHeight(100));
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(lps);

            loadingLayout.setVisibility(View.GONE);
            loadingLayout.addView(progressBar);

            playerRoot.addView(loadingLayout);
        }

        // The flag is set only when visibility actually changes, so repeated calls have no further
        // effect.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingVisible = true;
        }
    }

    @Override
    public void showEpisode(int position) {

    }

    @Override
    public void onClick(View v) {
        super.dismissRetryDialog();

        resetAndReload();
    }

    /**
     * Clears the overlay flag before reloadData shows the overlay again.
     */
    private void resetAndReload() {
        loadingVisible = false;
        reloadData();
    }

    @Override
    public void onBottomReached() {
        Log.e(TAG, "手机版加载更多数据");
    }

    @Override
    public void onMainMenuKey() {
        super.dismissRetryDialog();

        if (messageIcon.getVisibility() == View.VISIBLE && firstScreenLoaded && secondScreenLoaded) {
            resetAndReload();
        }
    }

    @Override
    public void onMoveUp(int position, int index) {
        super.selectPreviousRowPosition(recyclerView, position, index);
    }

    @Override
    public void onMoveDown(int position, int index) {
        super.selectNextRowPosition(recyclerView, position, index);
    }

    @Override
    public void onPause() {
        if (fullscreenActive) {
            fullscreenActive = false;
        } else if (openingDetail) {
            stopAndSaveProgress();
        } else if (videoView != null && videoView.getPlayerType() == 178) {
            // Player type 178 is handled like a detail opening, so onResume later restarts and
            // seeks the banner.
            openingDetail = true;
            stopAndSaveProgress();
        } else {
            onScrollPastThreshold();
        }

        // Auto-scroll is stopped on every pause path; onResume restarts it by offset.
        pauseScrollers();

        super.onPause();
    }

    @Override
    public void onResume() {
        if (visibleToUser) {
            // Back from a detail page: the banner video restarts only if the list is within 0 to
            // 200 px of the top. needSeek then lets onRollVideoPlaying jump to the saved time once playback
            // starts.
            if (openingDetail) {
                openingDetail = false;
                // Example: offset 150 restarts the banner and arms the seek; offset 250 leaves it
                // stopped until onTopReached runs.
                int offset = getScrollOffset();
                if (videoView != null && offset <= 200 && offset >= 0) {
                    playItem(true);
                    needSeek = true;
                }
            } else {
                onTopReached();
            }
        }

        resumeScrollers();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            stopAndSaveProgress();
            videoView.releaseHandler();
            videoView = null;
        }

        unsubscribeHotEvents();
        pauseScrollers();

        super.onDestroy();
    }

    /**
     * Example: offset 500 starts only the news auto-scroll; offset 300 starts both; offset 900
     * starts neither.
     */
    private void resumeScrollers() {
        int offset = getScrollOffset();
        if (offset < 460 && playerHelper != null) playerHelper.startAutoScroll();
        if (offset < 808 && todayNewsAdapter != null) todayNewsAdapter.startAutoScroll();
    }

    private void pauseScrollers() {
        if (playerHelper != null) playerHelper.stopAutoScroll();
        if (todayNewsAdapter != null) todayNewsAdapter.stopAutoScroll();
    }

    @Override
    public void onScrollOffsetChanged() {
        int offset = getScrollOffset();

        if (playerHelper != null) {
            // Example: offset 460 stops the banner auto-scroll, 459 starts it again.
            if (offset >= 460) playerHelper.stopAutoScroll();
            else playerHelper.startAutoScroll();

            if (todayNewsAdapter != null) {
                if (offset >= 808) todayNewsAdapter.stopAutoScroll();
                else todayNewsAdapter.startAutoScroll();
            }
        }
    }

    @Override
    public void onScrollPastThreshold() {
        // Pauses unless the player is already in STATUS_PAUSED. Offline, the half-loading state is
        // shown as well.
        if (videoView != null && !videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
            videoView.pauseVideo();
            if (!NetworkUtils.getInstance().isNetworkAvailable(getContext())) {
                videoView.setHalfLoadingState(true);
            }
        }
    }

    @Override
    public void onTopReached() {
        if (videoView != null) {
            // A video in STATUS_PAUSED resumes its stored URL only while the list is within 0 to
            // 200 px of the top. Offline, it is paused again at once so the half-loading state
            // shows.
            if (videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)
                    && getScrollOffset() <= 200 && getScrollOffset() >= 0) {
                // playUrl holds the last URL set by startPlayback.
                videoView.resumeVideo(playUrl);
                if (!NetworkUtils.getInstance().isNetworkAvailable(getContext())) {
                    onScrollPastThreshold();
                }
            } else {
                playCurrent();
            }
        }
    }

    /**
     * Starts the current banner item after checking player state, list size and offset.
     */
    private void playCurrent() {
        // Nothing starts while the player is in STATUS_PLAYING, when the list is empty, or when the
        // list is scrolled more than 200 px away from the top.
        if (videoView != null && !videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)
                && videoList.size() > 0 && getScrollOffset() <= 200 && getScrollOffset() >= 0) {
            // An index left past the end after the list shrank wraps to the start: a list cut from
            // 5 to 3 items with index 4 plays item 0.
            currentIndex = (currentIndex > videoList.size() - 1) ? 0 : currentIndex;
            playItem(true);
        }
    }

    /**
     * The play time is stored only when a detail screen is opening, so onResume and
     * onRollVideoPlaying can seek back to it; the video is stopped either way.
     */
    private void stopAndSaveProgress() {
        if (videoView != null) {
            if (openingDetail) {
                savedPlayTime = videoView.getCurrentPlayingTime();
                needSeek = true;
            }
            videoView.stopVideo();
        }
    }

    @Override
    public void onRollVideoCompleted() {
        if (NetworkUtils.getInstance().isNetworkAvailable(getContext())) {
            // Advance wraps at the end: with 3 videos, index 2 goes to 0 and index 1 goes to 2.
            currentIndex = (currentIndex < videoList.size() - 1) ? currentIndex + 1 : 0;
            playItem(true);
            trackEvent("bofangliang");
        }
    }

    @Override
    public void onRollVideoPlaying() {
        if (visibleToUser && videoView != null && needSeek) {
            needSeek = false;
            // Seeks 2000 ms before the saved point, for example 65000 becomes 63000.
            videoView.setProgress(savedPlayTime - 2000);
        }
    }

    @Override
    public void attachPlayerLayout(HQVideoView videoView, PlayerRelativeLayout playerContainer, final RollAdapter adapter) {
        this.videoView = videoView;
        this.playerContainer = playerContainer;
        playerHelper = adapter;

        // Starts the first banner video when the player attaches, but only if it is not already in
        // STATUS_PLAYING or STATUS_PAUSED.
        if (visibleToUser
                && !videoView.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING)
                && !videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) {
            // Starts at the first item without stopping first (reloadAll false).
            currentIndex = 0;
            playItem(false);
        }
    }

    @Override
    public void attachPlayer(HQVideoView secondVideoView, SmallVideoAdapter adapter) {
        secondPlayerHelper = adapter;
        this.secondVideoView = secondVideoView;
    }

    @Override
    public void onScrollOutOfRange() {
        if (secondPlayerHelper != null && secondVideoView != null) {
            secondVideoView.stopVideo();
            secondPlayerHelper.resetPlayback();
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (firstScreenData != null) {
            RollPlayModule roll = firstScreenData.getRollModule();
            if (roll != null && visibleToUser) isPlaying = roll.isAutoPlay();
        }

        return isPlaying;
    }

    @Override
    public void onReplay() {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        FilmReviewModule filmReview = secondScreenData.getFilmReviewModule();
        if (filmReview != null) {
            HomeSecondScreenBean.FilmreviewBean filmReviewBean = filmReview.getFilmReview();
            if (filmReviewBean != null) {
                ActivityNavigator.startSmallVideoActivity(getContext(), filmReviewBean.getId(), null, 0);
            }
        }

        trackEvent("yingping");
        trackEvent("yingping" + 1);
    }

    @Override
    public void onPageScrolled(int position) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        FilmReviewModule filmReview = secondScreenData.getFilmReviewModule();
        if (filmReview != null) {
            List<HomeSecondScreenBean.FilmreviewBean> items = filmReview.getFilmReviewList();
            if (!CollectionUtils.isEmpty(items)) {
                HomeSecondScreenBean.FilmreviewBean filmReviewBean = items.get(position);
                if (filmReviewBean != null) {
                    ActivityNavigator.startSmallVideoActivity(getContext(), filmReviewBean.getId(), null, 0);
                }
            }
        }

        // Tracking key offset by two: list position 0 records "yingping2", position 1 records
        // "yingping3".
        position += 2;

        trackEvent("yingping");
        trackEvent("yingping" + (position));
    }

    @Override
    public void onItemSelected(int position) {
        if (firstScreenData == null) {
            showNetError();
            return;
        }

        NewsModule news = firstScreenData.getNewsModule();
        if (news != null) {
            List<HomeFirstScreenBean.TodaynewsBean> items = news.getTodayNews();
            if (!CollectionUtils.isEmpty(items)) {
                // Set before navigation so the coming onPause saves the banner play time.
                openingDetail = true;
                HomeFirstScreenBean.TodaynewsBean newsBean = items.get(position);
                ActivityNavigator.startNewsActivity(getContext(), newsBean.getNewsId(), newsBean.getTitle());
            }
        }

        EventTracker.getInstance().trackEvent("shouyekandian");
        EventTracker.getInstance().trackEvent("shouyekandian" + (1));
    }

    @Override
    public void setVolume(int index) {
        if (firstScreenData == null) {
            showNetError();
            return;
        }

        NewsModule news = firstScreenData.getNewsModule();
        if (news != null) {
            List<HomeFirstScreenBean.SpecialBean> items = news.getSpecials();
            if (CollectionUtils.isEmpty(items)) {
                return;
            }

            HomeFirstScreenBean.SpecialBean specialBean = items.get(index);
            if (specialBean != null) {
                switch (specialBean.getCtype()) {
                    case "mgserie": {
                        openingDetail = true;
                        String target = specialBean.getId();
                        ActivityNavigator.startSpecialActivity(getContext(), target);
                        break;
                    }
                    case "video":
                        openingDetail = true;
                        ActivityNavigator.startSmallVideoActivity(getContext(), specialBean.getId(), null, 0);
                        break;
                }
            }
        }

        EventTracker.getInstance().trackEvent("shouyekandian");
        // Specials follow the news item in the key numbering: index 0 records "shouyekandian2".
        EventTracker.getInstance().trackEvent("shouyekandian" + (index + 2));
    }

    @Override
    public void showTodayNewsInfo(TodayNewsAdapter adapter) {
        todayNewsAdapter = adapter;
        if (visibleToUser) resumeScrollers();
    }

    @Override
    public void onItemRemoved(int position) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        HotChannelModule hotChannel = secondScreenData.getHotChannelModule();
        if (hotChannel != null) {
            List<HomeHotChannelModularBean.HotChannel> items = hotChannel.getHotChannels();
            if (!CollectionUtils.isEmpty(items)) {
                HomeHotChannelModularBean.HotChannel channel = items.get(position);
                if (channel != null) {
                    openingDetail = true;
                    ActivityNavigator.startHotChannelActivity(getContext(), channel.getId() != null ? channel.getId() : "0");
                }
            }
        }

        trackEvent("remenpindao");
    }

    @Override
    public void onItemRangeChanged(int position, int modularId) {
        // One-based index for the key: position 2 in the hot rank records "redubang3".
        int index = position + 1;
        String category;
        String categoryIndex;
        List<VideoItemBean> items;

        switch (modularId) {
            case ScreenItem.HOME_STRONG_RECOMMEND:
                if (firstScreenData != null) {
                    RecommendModule recommend = firstScreenData.getRecommendModule();
                    if (recommend != null) {
                        items = recommend.getVideos();
                    } else {
                        items = null;
                    }
                } else {
                    showNetError();
                    items = null;
                }
                category = "tuijian";
                categoryIndex = "tuijian" + index;
                break;

            case ScreenItem.HOME_HOT_ROW:
                if (secondScreenData != null) {
                    HotRankModule hotRank = secondScreenData.getHotRankModule();
                    if (hotRank != null) {
                        items = hotRank.getVideos();
                    } else {
                        items = null;
                    }
                } else {
                    showNetError();
                    items = null;
                }
                category = "redubang";
                categoryIndex = "redubang" + index;
                break;

            default:
                category = "";
                categoryIndex = "";
                items = null;
                break;
        }

        // Lookup uses the zero-based position, while the key uses index.
        if (!CollectionUtils.isEmpty(items)) {
            VideoItemBean item = items.get(position);
            if (item != null) ActivityNavigator.startSmallVideoActivity(getContext(), item.id, null, 0);
        }

        trackEvent(category);
        trackEvent(categoryIndex);
    }

    @Override
    public void onPlayStart() {
        ActivityNavigator.startHotRankActivity(getContext(), true);
        trackEvent("redubang4");
    }

    @Override
    public void updateProgress(int position, int modularId) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        int index = position + 1;
        String category;
        String categoryIndex;
        List<HomeSecondScreenBean.GameBean> items;

        switch (modularId) {
            case ScreenItem.HOME_GAME: {
                GameModule game = secondScreenData.getGameModule();
                if (game != null) {
                    items = game.getGames();
                } else {
                    items = null;
                }
                category = "youxi";
                categoryIndex = "youxi" + index;
                break;
            }

            case ScreenItem.HOME_DOCUMENTARY: {
                DocumentaryModule documentary = secondScreenData.getDocumentaryModule();
                if (documentary != null) {
                    items = documentary.getGames();
                } else {
                    items = null;
                }
                category = "jishi";
                categoryIndex = "jishi" + index;
                break;
            }

            default:
                category = "";
                categoryIndex = "";
                items = null;
                break;
        }

        if (!CollectionUtils.isEmpty(items)) {
            HomeSecondScreenBean.GameBean item = items.get(position);
            if (item != null) ActivityNavigator.startSmallVideoActivity(getContext(), item.getId(), null, 0);
        }

        trackEvent(category);
        trackEvent(categoryIndex);
    }

    @Override
    public void onRangeMoved(int position, int modularId) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        int index = position + 3;
        String category;
        String categoryIndex;
        List<HomeSecondScreenBean.GameBean> items;

        switch (modularId) {
            case ScreenItem.HOME_GAME: {
                GameModule game = secondScreenData.getGameModule();
                if (game != null) {
                    items = game.getMoreGames();
                } else {
                    items = null;
                }
                category = "youxi";
                categoryIndex = "youxi" + index;
                break;
            }

            case ScreenItem.HOME_DOCUMENTARY: {
                DocumentaryModule documentary = secondScreenData.getDocumentaryModule();
                if (documentary != null) {
                    items = documentary.getMoreGames();
                } else {
                    items = null;
                }
                category = "jishi";
                categoryIndex = "jishi" + index;
                break;
            }

            default:
                category = "";
                categoryIndex = "";
                items = null;
                break;
        }

        if (!CollectionUtils.isEmpty(items)) {
            HomeSecondScreenBean.GameBean item = items.get(position);
            if (item != null) ActivityNavigator.startSmallVideoActivity(getContext(), item.getId(), null, 0);
        }

        trackEvent(category);
        trackEvent(categoryIndex);
    }

    @Override
    public void onPageChanged(int position) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        HotTopicModule topic = secondScreenData.getHotTopicModule();
        // position is shifted to one-based for the key, so the lookup below subtracts one again;
        // position 0 reads item 0 and records "yizhou1".
        position += 1;

        if (topic != null) {
            List<HomeSecondScreenBean.TopicBean> items = topic.getTopics();
            if (!CollectionUtils.isEmpty(items)) {
                HomeSecondScreenBean.TopicBean item = items.get(position - 1);
                if (item != null) {
                    switch (item.getCtype()) {
                        case "mgserie":
                            ActivityNavigator.startSpecialActivity(getContext(), item.getId());
                            break;

                        default:
                            ActivityNavigator.startSmallVideoActivity(getContext(), item.getId(), null, 0);
                            break;
                    }
                }
            }
        }

        trackEvent("yizhou");
        trackEvent("yizhou" + (position));
    }

    @Override
    public void onRangeInserted(int position, int categoryType) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        String category = "";
        String categoryIndex = "";
        List<HomeSecondScreenBean.FunnyBean> items = null;
        // Made one-based for the key; the lookup below takes position minus one, so position 0
        // still reads item 0.
        position += 1;

        switch (categoryType) {
            case ScreenItem.HOME_FUNNY:
                FunnyModule funny = secondScreenData.getFunnyModule();
                if (funny != null) items = funny.getFunnyList();
                category = "gaoxiao";
                categoryIndex = "gaoxiao" + (position);
                break;

            case ScreenItem.HOME_SEDUCTIVE:
                SeductiveModule sexy = secondScreenData.getSeductiveModule();
                if (sexy != null) items = sexy.getFunnyList();
                category = "yangyan";
                categoryIndex = "yangyan" + (position);
                break;
        }

        if (!CollectionUtils.isEmpty(items)) {
            HomeSecondScreenBean.FunnyBean item = items.get(position - 1);
            if (item != null) ActivityNavigator.startSmallVideoActivity(getContext(), item.getId(), null, 0);
        }

        trackEvent(category);
        trackEvent(categoryIndex);
    }

    @Override
    public void onSpeedChanged(int position) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        LifeModule life = secondScreenData.getLifeModule();
        if (life != null) {
            List<HomeSecondScreenBean.LifeBean> items = life.getLifeList();
            if (!CollectionUtils.isEmpty(items)) {
                HomeSecondScreenBean.LifeBean item = items.get(position);
                if (item != null) ActivityNavigator.startSmallVideoActivity(getContext(), item.getId(), null, 0);
            }
        }

        position += 1;

        trackEvent("shenghuo");
        trackEvent("shenghuo" + (position));
    }

    @Override
    public void onIndexChanged(int index) {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        ContentCategoryModule menu = secondScreenData.getLiveData();
        if (menu != null) {
            List<Integer> indexes = menu.getRandomIndexes();
            List<MenuBean.TagsBean> tags = menu.getRandomTags();

            if (!CollectionUtils.isEmpty(tags) && !CollectionUtils.isEmpty(indexes)) {
                // Example: randomIndexes [7, 2, 9, 0, 4] and index 1 resolve through indexOf to
                // slot 1, so the full list opens at tag 2; indexOf returns the first equal tag, so
                // duplicate tags map to the earliest slot.
                int mapped = indexes.get(tags.indexOf(tags.get(index)));
                ActivityNavigator.startClassificationActivity(getContext(), menu.getTags(), mapped);
            }
        }

        trackEvent("shouyesekuai");
    }

    @Override
    public void onToggle() {
        if (secondScreenData == null) {
            showNetError();
            return;
        }

        ContentCategoryModule menu = secondScreenData.getLiveData();
        if (menu != null) {
            List<MenuBean.TagsBean> shuffleResult = menu.getRandomTags();
            shuffleResult.clear();

            List<MenuBean.TagsBean> tags = menu.getTags();
            // Draws the sample positions with RandomUtils.randomDistinctInts(5, tags.size()); the
            // loop below adds one tag per drawn index.
            List<Integer> indexes = RandomUtils.randomDistinctInts(5, tags.size());

            for (int i = 0, size = indexes.size(); i < size; i++) {
                int tagIndex = indexes.get(i);
                shuffleResult.add(tags.get(tagIndex));
            }

            menu.setRandomIndexes(indexes);
            menu.setRandomTags(shuffleResult);
            // Positions 0 through 4 are refreshed one by one after the item list is replaced.
            tagsAdapter.setItems(shuffleResult);
            tagsAdapter.refreshItem(0);
            tagsAdapter.refreshItem(1);
            tagsAdapter.refreshItem(2);
            tagsAdapter.refreshItem(3);
            tagsAdapter.refreshItem(4);
        }

        trackEvent("shouyesekuai");
    }

    @Override
    public void showAlbumInfo(CateAdapter adapter) {
        tagsAdapter = adapter;
    }

    @Override
    public void onUpdate() {
        if (recyclerView != null) {
            int position = recyclerView.getSelectedPosition();
            refreshItemAt(position + 1);
        }
    }

    @Override
    public void onVisible() {
        if (recyclerView != null) {
            int position = recyclerView.getSelectedPosition();
            refreshItemAt(position - 1);
        }
    }

    @Override
    public void onWindowChanged() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewMainActivity) ((NewMainActivity) activity).selectMenuItem(3);
    }

    @Override
    public void onPlayStop() {
        // Leaving fullscreen: the player gives up focus and the key menu, and focus returns to its
        // container. A video held in STATUS_PAUSED resumes with the stored URL.
        fullscreenActive = false;
        videoView.setFocusable(false);
        videoView.setOpenKeyMenu(false);
        playerContainer.requestFocus();
        // showLoading stopped auto-scroll on entering fullscreen; it restarts here by offset.
        resumeScrollers();

        // Resumes only a video in STATUS_PAUSED, with the URL stored by startPlayback.
        if (videoView != null && videoView.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED)) videoView.resumeVideo(playUrl);
    }

    @Override
    public void showVideoListDialog() {
        if (fullscreenDialog == null) {
            fullscreenDialog = new VideoListDialog(getContext(), videoList);
            fullscreenDialog.setCallback(this);
        }

        fullscreenDialog.show();
        EventTracker.getInstance().trackEvent("bofang_caidan");
    }

    @Override
    public void onLeftEdge() {
        EventBus.getInstance().post(new ChannelEvent(true));
        super.onLeftEdge();
    }

    @Override
    public void onCountFetched(long count, boolean autoPlay, VideoItemBean playingBean) {
        startPlayback(autoPlay, CdnUrlSigner.buildSignedCdnUrl(playingBean.getVideoUrl(), count));
    }

    @Override
    public void onErrorWithRetry(String errorMessage, boolean logoutWhenFailure) {
        // Always flags the first screen as failed; only a failure asking for logout also hides the
        // overlay, refreshes the host and releases the view state.
        firstScreenLoaded = true;
        if (logoutWhenFailure) {
            needsReload = true;
            hideLoadingOverlay();
            mainCallback.refresh();
            release();
            super.showAlbumInfo(this);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Marks the second screen for reload. onDismiss and onMainMenuKey read this flag before
        // hiding the message icon or reloading.
        secondScreenLoaded = true;
    }

    @Override
    public void onWarning(String warningMessage) {
        showNetError();
    }

    @Override
    public void onHomeDataLoaded(FirstScreenItem adaptee, boolean reloading) {
        if (!reloading) firstScreenLoaded = false;

        hideLoadingOverlay();
        dismissRetryDialog();
        messageIcon.setVisibility(View.GONE);

        needsReload = false;
        firstScreenData = adaptee;

        RollPlayModule roll = adaptee.getRollModule();
        List<VideoItemBean> items = roll.getPlays();

        // An empty plays list keeps the previous playlist and banner model untouched.
        if (!CollectionUtils.isEmpty(items)) {
            videoList = items;
            videoAdapter.setModel(roll);
            videoAdapter.notifyDataSetChanged();

            if (fullscreenDialog != null) fullscreenDialog.setVideos(items);
        }

        todayNewsSection.setData(adaptee.getNewsModule());
        recommendSection.setData(adaptee.getRecommendModule());

        todayNewsSection.notifyDataSetChanged();
        recommendSection.notifyDataSetChanged();

        mainCallback.refresh();
        messageIcon.setVisibility(View.GONE);

        // Auto-play starts the current item right away when the offset allows it.
        if (roll.isAutoPlay()) playCurrent();

        // The floating countdown is shown only when its preference flag is on; it defaults to off.
        if (PrefsUtil.getBoolean(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_ON, false)) {
            FloatingCountDownManager.show();
        }
    }

    @Override
    public void onDetailLoaded(SecondScreenItem adaptee, boolean reloading) {
        if (!reloading) secondScreenLoaded = false;

        hideLoadingOverlay();
        dismissRetryDialog();
        messageIcon.setVisibility(View.GONE);

        secondScreenData = adaptee;

        filmReviewSection.setContentHolder(adaptee.getFilmReviewModule());
        filmReviewSection.notifyDataSetChanged();

        hotChannelSection.setChannelData(adaptee.getHotChannelModule());
        hotChannelSection.notifyDataSetChanged();

        smallVideoSection.setModuleData(adaptee.getSmallVideoModule());
        smallVideoSection.notifyDataSetChanged();

        documentarySection.setData(adaptee.getDocumentaryModule());
        documentarySection.notifyDataSetChanged();

        hotRankSection.setData(adaptee.getHotRankModule());
        hotRankSection.notifyDataSetChanged();

        lifeSection.setLifeData(adaptee.getLifeModule());
        lifeSection.notifyDataSetChanged();

        funnySection.setSection(adaptee.getFunnyModule());
        funnySection.notifyDataSetChanged();

        hotTopicSection.setData(adaptee.getHotTopicModule());
        hotTopicSection.notifyDataSetChanged();

        gameSection.setData(adaptee.getGameModule());
        gameSection.notifyDataSetChanged();

        eyeCandySection.setSection(adaptee.getSeductiveModule());
        eyeCandySection.notifyDataSetChanged();

        ContentCategoryModule type = adaptee.getLiveData();
        categorySection.setCateData(type);
        categorySection.notifyDataSetChanged();
    }

    /**
     * Copies id, picture, ctype, title and update time from a roll entry and sets the other string
     * fields to empty strings; onRollClick uses only its id.
     */
    private VideoItemBean toVideoItem(HomeFirstScreenBean.RollBean rollBean) {
        VideoItemBean bean = new VideoItemBean();
        bean.id = rollBean.getId();
        bean.pic = rollBean.getPic();
        bean.ctype = rollBean.getCtype();
        bean.title = rollBean.getTitle();
        bean.updateTime = rollBean.getUpdateTime();
        bean.tag = "";
        bean.cate = "";
        bean.video = "";
        bean.playNum = "";
        bean.duration = "";

        return bean;
    }

    @Override
    public void showLoading() {
        if (!inTouchMode) {
            videoView.setFullscreen(true);
            videoView.showNextPlayImage();
            videoView.setFocusable(true);
            videoView.requestFocus();
        } else {
            Intent intent = new Intent(getContext(), VideoActivity.class);
            intent.putExtra("extra_video_item_list", (Serializable) videoList);
            intent.putExtra("extra_position", currentIndex);
            intent.putExtra("extra_is_home_player", true);
            startActivityForResult(intent, REQUEST_VIDEO_PLAY);
        }

        // Both paths mark fullscreen so the next onPause keeps the video, open the key menu and
        // stop auto-scroll until onPlayStop.
        fullscreenActive = true;
        videoView.setOpenKeyMenu(true);
        pauseScrollers();

        EventTracker.getInstance().trackEvent("shouye_bannar" + "1");
    }

    @Override
    public void onRollClick(int position) {
        if (firstScreenData == null) {
            showNetError();
            return;
        }

        RollPlayModule roll = firstScreenData.getRollModule();
        if (roll != null) {
            List<HomeFirstScreenBean.RollBean> items = roll.getRolls();
            if (!CollectionUtils.isEmpty(items)) {
                HomeFirstScreenBean.RollBean rollBean = items.get(position);
                VideoItemBean item = toVideoItem(rollBean);
                openingDetail = true;
                if ("video".equals(rollBean.getCtype())) {
                    ActivityNavigator.startSmallVideoActivity(getContext(), item.id, null, 0);
                } else {
                    ActivityNavigator.startSpecialActivity(getContext(), item.id);
                }
            }
        }


        // Recorded one-based: position 0 records "lunbo1", next to the fixed "shouyelunbo".
        position += 1;
        EventTracker.getInstance().trackEvent("shouyelunbo");
        EventTracker.getInstance().trackEvent("lunbo" + (position));
    }

    @Override
    public void onVideoSelected(int position, View source, String tag, String index, VideoItemBean item) {
        currentIndex = position;
        playItem(true);

        EventTracker.getInstance().trackEvent("bofangliang");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!secondScreenLoaded) messageIcon.setVisibility(View.GONE);
        else super.onDismiss(dialog);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPlayerModelChanged() {
        playItem(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIDEO_PLAY && resultCode == Activity.RESULT_OK) {
            currentIndex = data.getIntExtra("extra_position", 0);
            playItem(false);
        }
    }

    /**
     * reloadAll decides whether startPlayback stops the running video first; currentIndex must be
     * inside videoList, and an empty list does nothing.
     */
    private void playItem(boolean reloadAll) {
        if (videoList.size() != 0) {
            VideoItemBean currVideo = videoList.get(currentIndex);
            // When the current time in milliseconds does not have 13 digits, the loader fetches a
            // count and replies through onCountFetched; otherwise the URL is signed at once with
            // the current time in seconds.
            if (String.valueOf(System.currentTimeMillis()).length() != 13) {
                playbackHelper.fetchVideo(reloadAll, currVideo);
            } else {
                if (currVideo != null) {
                    // Milliseconds divided by 1000 give whole seconds, so a 13-digit value becomes
                    // a 10-digit one.
                    startPlayback(reloadAll, CdnUrlSigner.buildSignedCdnUrl(currVideo.getVideoUrl(), System.currentTimeMillis() / 1000L));
                } else showNetError();
            }
        }
    }

    private void startPlayback(boolean reloadAll, String videoUrl) {
        if (videoView != null) {
            if (reloadAll) videoView.stopVideo();
            // The URL is stored even when offline, so a later resumeVideo has it.
            playUrl = videoUrl;

            if (NetworkUtils.getInstance().isNetworkAvailable(getContext())) {
                videoView.attachPlayerAndPlay(videoUrl);
            } else {
                // With no network, the player gets STATUS_SEEKING instead of a play call.
                videoView.onPlayerStatusChanged(VideoPlayer.STATUS_SEEKING);
            }

            // Titles show the current item and the next one, which wraps: with 4 videos, index 3
            // shows item 0 as next.
            if (videoList.size() != 0) {
                VideoItemBean currVideo = videoList.get(currentIndex);
                VideoItemBean nextVideo = videoList.get((currentIndex + 1 < videoList.size()) ? currentIndex + 1 : 0);
                videoView.setTitles(currVideo.getTitle(ResourceUtils.getStringSafe(R.string.pause)),
                        nextVideo.getTitle(ResourceUtils.getStringSafe(R.string.next_video)));
            }
        }
    }

    /**
     * Handles AppEvent types whether or not the tab is visible: 12288 restarts or resumes the
     * banner, 16384 pauses it, 24576 marks a detail opening so the next onPause saves the play
     * time.
     */
    private void handlePlayerState(Integer status) {
        switch (status) {
            case 12288:
                onTopReached();
                break;

            case 16384:
                if (videoView != null) videoView.pauseVideo();
                break;

            case 24576:
                openingDetail = true;
                break;
        }
    }

    /**
     * Calls focusContent on the result when it is a BaseSectionAdapter; any other result, null
     * included, is ignored.
     */
    private void refreshItemAt(int position) {
        if (adapter != null) {
            com.wangjie.seizerecyclerview.e<com.wangjie.seizerecyclerview.c> section = adapter.d(position);
            if (section != null && section instanceof BaseSectionAdapter) {
                ((BaseSectionAdapter) section).focusContent();
            }
        }
    }

    /**
     * Records one analytics key; empty keys are passed through as they are.
     */
    private void trackEvent(String key) {
        EventTracker.getInstance().trackEvent(key);
    }

    /**
     * Toast used when a click arrives before the data it needs has loaded, and for loader
     * warnings.
     */
    private void showNetError() {
        ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.net_error));
    }
}
