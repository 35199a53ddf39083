package com.dalsaria.haqu.ui.home.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.AppEvent;
import com.dalsaria.haqu.event.MessageEvent;
import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.home.a.c.a.life.LifeSection;
import com.dalsaria.haqu.ui.home.hotchannel.HotChannelSection;
import com.dalsaria.haqu.ui.home.series.category.CategoryTypeAdapter;
import com.dalsaria.haqu.ui.home.series.SeriesAdapterBase;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.player.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiStandInServer;

/**
 * 精选: HotFragment on the main screen, fed by the stand-in server (its data file: roll v26, t1,
 * ...; 强烈推荐 v10, v20, ...; hot channels c1..c7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class HotFragmentTest extends ScreenTest {

    private final List<ActivityController<NewMainActivity>> shown = new ArrayList<>();

    /**
     * A main screen left open keeps its feed on the app's event bus: an event in a later test
     * would play its roll again and take the one shared player from that test's feed.
     */
    @After
    public void closeTheMainScreens() {
        for (ActivityController<NewMainActivity> controller : shown) controller.pause().stop().destroy();
    }

    @Before
    public void playInPlace() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void showsTheSectionsOfTheStandInsFeed() {
        RecyclerView list = showFeed();
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "c6", "c7"), hotChannelIds(list));
        assertEquals("强烈推荐", ((TextView) row(list, 2).findViewById(R.id.item_home_fragment_strong_recommend_title_tv)).getText().toString());
        // the ad roll: one icon per roll, at most 3; the first roll's picture and title above them
        assertEquals(3, ((RecyclerView) row(list, 0).findViewById(R.id.item_home_fragment_ad_list_hrl)).getAdapter().getItemCount());
        assertEquals("电竞决赛精彩回放", ((TextView) row(list, 0).findViewById(R.id.item_home_fragment_ad_name_tv)).getText().toString());
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.item_home_fragment_ad_pic_iv)).getDrawable());
        assertTrue(list.getAdapter().getItemCount() >= 12);
    }

    @Test
    public void showsTheCachedFeedWhenTheServerIsDownAndReloadsWhenTheNetworkIsBack() {
        List<String> online = hotChannelIds(showFeed());
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        RecyclerView list;
        try {
            list = showFeed();
        } finally {
            server = ApiStandInServer.start(port);
        }
        assertEquals(online, hotChannelIds(list));
        assertFalse(online.isEmpty());
        // the network is back: the feed loads again, and the category row, already built, shows
        // the new five
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BaseSectionAdapter categories = section(list, CategoryTypeAdapter.class);
        List<?> cachedTags = categories.getSectionItems();
        waitUntil("the category row", () -> categories.getViewHolder() != null);
        EventBus.getInstance().post(new MessageEvent(8192));
        waitUntil("the reloaded feed", () -> categories.getSectionItems() != cachedTags);
        walkTheCategoryRow(focusTheLastRow(list), list);
    }

    @Test
    public void itemClicksStartTheScreensTheirHandlersName() {
        RecyclerView list = showFeed();
        NewMainActivity activity = (NewMainActivity) list.getContext();

        // 强烈推荐: the first tile is video v10
        ((ViewGroup) row(list, 2).findViewById(R.id.item_home_fragment_strong_recommend_hrv)).getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity", video.getComponent().getClassName());
        assertEquals("v10", video.getStringExtra("extra_video_id"));

        // the ad roll's second icon is topic t1: the special page
        ((ViewGroup) row(list, 0).findViewById(R.id.item_home_fragment_ad_list_hrl)).getChildAt(1).performClick();
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsaria.haqu.ui.special.SpecialActivity", special.getComponent().getClassName());
        assertEquals("t1", special.getStringExtra("extra_video_id"));

        // 热度榜's fourth tile, 大家都在看: the small-video page in random mode
        list.scrollToPosition(7);
        idleFor(100);
        ((ViewGroup) row(list, 7).findViewById(R.id.item_home_fragment_strong_recommend_hrv)).getChildAt(3).performClick();
        Intent random = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity", random.getComponent().getClassName());
        assertTrue(random.getBooleanExtra("extra_random", false));
    }

    @Test
    public void theRollPlayerGoesFullScreenInPlaceAndBack() {
        RecyclerView list = showFeed();
        View player = row(list, 0).findViewById(R.id.item_home_fragment_player_item_view);
        HQVideoView video = player.findViewById(R.id.item_home_fragment_player_item_play);
        idleFor(0);
        assertTrue(video.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));

        // RIGHT from the menu into the feed lands on the player: OK plays it full screen in place
        NewMainActivity activity = intoTheFeed(list);
        assertTrue(player.hasFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isFullscreen());
        assertNotSame(player, video.getParent());
        assertTrue(video.hasFocus());

        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(video.isFullscreen());
        assertSame(player, video.getParent());
        assertTrue(player.hasFocus());
        assertTrue(video.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
    }

    @Test
    public void theExitDialogAndTheNetworkPauseAndResumeTheRollPlayer() {
        RecyclerView list = showFeed();
        HQVideoView video = row(list, 0).findViewById(R.id.item_home_fragment_player_item_play);
        idleFor(0);
        // the exit dialog shows, then 再看看
        EventBus.getInstance().post(new AppEvent(16384));
        idleFor(0);
        assertTrue(video.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED));
        EventBus.getInstance().post(new AppEvent(12288));
        idleFor(0);
        assertTrue(video.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        // the network goes
        EventBus.getInstance().post(new MessageEvent(4096));
        idleFor(0);
        assertTrue(video.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED));
    }

    @Test
    public void downWalksThroughEverySectionToTheCategoriesWhoseTilesOpenWhatTheyShow() {
        RecyclerView list = showFeed();
        NewMainActivity activity = focusTheLastRow(list);
        // 生活: the large tile and the first column's upper and lower tiles got their pictures
        View life = section(list, LifeSection.class).getViewHolder().itemView;
        for (int picture : new int[]{R.id.item_home_fragment_life_max_item_pic_iv,
                R.id.item_home_fragment_life_mix_item_up_pic_iv, R.id.item_home_fragment_life_mix_item_down_pic_iv}) {
            assertTrue(((Request) life.findViewById(picture).getTag()).isComplete());
        }
        // the last row: five of the categories, then 换一换
        walkTheCategoryRow(activity, list);
    }

    /** Starts the main screen and waits until 精选 shows both screens of the feed. */
    private RecyclerView showFeed() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup().windowFocusChanged(true);
        shown.add(controller);
        NewMainActivity activity = controller.get();
        HotFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotFragment) fragment = (HotFragment) f;
        }
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_home_vgv);
        waitUntil("the feed", () -> !hotChannelIds(list).isEmpty() && row(list, 2) != null
                && ((RecyclerView) row(list, 2).findViewById(R.id.item_home_fragment_strong_recommend_hrv)).getChildCount() > 0);
        return list;
    }

    private static List<String> hotChannelIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        SeriesAdapterBase adapter = (SeriesAdapterBase) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.d(i) instanceof HotChannelSection) {
                List<? extends HaQuTvBaseBean> channels = ((BaseSectionAdapter) adapter.d(i)).getSectionItems();
                if (channels != null) {
                    for (HaQuTvBaseBean channel : channels) ids.add(((HomeHotChannelModularBean.HotChannel) channel).getId());
                }
            }
        }
        return ids;
    }

    /** OK on each of the five tiles from the first, then on 换一换, then on the fifth tile. */
    private static void walkTheCategoryRow(NewMainActivity activity, RecyclerView list) {
        for (int i = 0; i < 5; i++) {
            assertOkOpensTheCategoryShown(activity, list);
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertOkOpensTheCategoryShown(activity, list);
    }

    private static void assertOkOpensTheCategoryShown(NewMainActivity activity, RecyclerView list) {
        String shown = ((TextView) list.findFocus().findViewById(R.id.item_home_fragment_cate_item_name_tv)).getText().toString();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        List<MenuBean.TagsBean> tags = (List<MenuBean.TagsBean>) started.getSerializableExtra("extra_cate_list");
        assertEquals(shown, tags.get(started.getIntExtra("extra_cate_position", -1)).getName());
    }

    /** Moves the focus from the menu's 精选 into the feed. */
    private static NewMainActivity intoTheFeed(RecyclerView list) {
        NewMainActivity activity = (NewMainActivity) list.getContext();
        // the menu takes RIGHT once its focus has rested for 320 ms (of the wall clock)
        long rested = System.currentTimeMillis() + 350;
        waitUntil("the menu's rest", () -> System.currentTimeMillis() > rested);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        return activity;
    }

    /** Moves the focus from the menu's 精选 into the feed and DOWN to its last row. */
    private static NewMainActivity focusTheLastRow(RecyclerView list) {
        NewMainActivity activity = intoTheFeed(list);
        int last = list.getAdapter().getItemCount() - 1;
        for (int i = 0; i < last && (row(list, last) == null || !row(list, last).hasFocus()); i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(row(list, last).hasFocus());
        return activity;
    }

    private static BaseSectionAdapter section(RecyclerView list, Class<?> type) {
        SeriesAdapterBase adapter = (SeriesAdapterBase) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.d(i))) return (BaseSectionAdapter) adapter.d(i);
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
