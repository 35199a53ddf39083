/*
 * Starts the splash and the main screen under Robolectric and drives them as a remote would. DPAD
 * keys are pressed into windows, and the main looper is idled for set times so the menu's focus
 * delays are either waited out or beaten. Most tests start through openTab, which presses DOWN
 * from 精选 to a menu entry and waits for the pager to follow. page then reads the fragment the
 * pager shows, and clickable finds a tile in it. Results are read from started intents, dialogs,
 * toasts, stored preferences and the server's record of requests. After each test, the floating
 * countdown is removed.
 */
package com.dalsaria.haqu.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.about.AboutUsDialog;
import com.dalsaria.haqu.ui.home.hot.HotFragment;
import com.dalsaria.haqu.ui.hotchannel.list.HotChannelFragment;
import com.dalsaria.haqu.ui.main.exit.ExitAppDialog;
import com.dalsaria.haqu.ui.newclassification.NewClassificationActivity;
import com.dalsaria.haqu.ui.search.SearchActivity;
import com.dalsaria.haqu.ui.splash.SplashActivity;
import com.dalsaria.haqu.utils.FloatingCountDownManager;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.PlayerConfig;
import com.dalsaria.hqplayer.player.VideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher, the main screen's menu and pages, its exit dialog, and the tabs other than 精选
 * (HotFragmentTest), against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class MainScreenTest extends ScreenTest {

    @Test
    public void theLauncherIntentReachesTheMainScreenWithTheMenusTabs() throws Exception {
        // Overlay drawing is allowed, so the splash asks no question; the next test covers the
        // other case.
        ShadowSettings.setCanDrawOverlays(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Taking the count first makes only this splash's check request count.
        int checks = server.received("/v3/hqtv/check").size();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // the first start shows no ad: the main screen follows the update check after 2 s
        waitUntil("the update check", () -> server.received("/v3/hqtv/check").size() == checks + 1);
        // 2100 ms covers the 2 s delay with a margin.
        idleFor(2100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to the main screen.
        assertTrue(splash.isFinishing());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        idleFor(100);
        List<String> names = new ArrayList<>();
        RecyclerView menu = main.findViewById(R.id.activity_main_menu_hgv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = menu.getChildAt(i).findViewById(R.id.item_main_menu_tv);
            // An entry with no text view is recorded as a picture; the first entry is one.
            names.add(name == null ? "(picture)" : name.getText().toString());
        }
        assertEquals("[(picture), 精选, 频道, 小视频, 专题, 分类, 我的, 设置]", names.toString());
        // Pager positions match menu positions, so 精选 is page 1 and 设置 is page 7.
        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(page(main) instanceof HotFragment);
    }

    @Test
    public void onABoxWithNoOverlaySettingsScreenYesOnTheSplashsQuestionStillReachesTheMainScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        // starting an activity no app declares throws, as on such a box
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Without overlay permission the splash asks first. The question is an AlertDialog, and
        // its positive button is clicked.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(2100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A splash that started nothing fails here with a message, not with a NullPointerException
        // on the next line.
        assertNotNull("the splash started nothing", next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dpadDownTheMenuSwitchesPages() {
        NewMainActivity main = start();
        idleFor(100);
        // the menu opens with the focus on its selected entry, 精选
        RecyclerView menu = main.findViewById(R.id.activity_main_menu_hgv);
        // Position 1 of the menu is 精选.
        assertTrue(menu.getLayoutManager().findViewByPosition(1).hasFocus());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // the page follows once the focus rests on the entry for 300 ms
        assertEquals(1, pager(main).getCurrentItem());
        idleFor(350);
        assertEquals(2, pager(main).getCurrentItem());
        assertTrue(page(main) instanceof HotChannelFragment);
        // passing an entry quickly doesn't stop on its page
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(100);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(350);
        // The two presses are 100 ms apart, so the focus never rests on entry 3 long enough. The
        // pager goes from 2 straight to 4.
        assertEquals(4, pager(main).getCurrentItem());
    }

    @Test
    public void rightFromSettingsEntersItsPageAndUpAtTheMenusTopReachesTheSearchBoxWhereOkOpensOneSearch() throws Exception {
        // Opens with 设置, position 7, focused and shown.
        NewMainActivity settings = openTab(7);
        // a RIGHT within 320 ms of the menu's focus change is dropped
        Thread.sleep(330);
        // Thread.sleep lets real time pass, not only looper time, before the RIGHT.
        press(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(7, pager(settings).getCurrentItem());
        // RIGHT moves the focus into the page and leaves the pager on 7.
        assertTrue(page(settings).getView().hasFocus());

        // A fresh main screen opened on 精选, for the search box part.
        NewMainActivity main = start();
        idleFor(100);
        View box = main.findViewById(R.id.activity_main_menu_rl_search_root);
        // from 精选 to 答题赢钱 at the top; UP there goes to the search box
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(box.isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, so one OK started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // DOWN from the search box returns the focus to the menu.
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.activity_main_menu_hgv).hasFocus());
    }

    @Test
    public void backOnTheFirstPageOpensTheExitDialogAndExitFinishes() {
        NewMainActivity main = start();
        idleFor(100);
        // Moves to page 2 first, so that BACK has a page to return from.
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(350);
        // away from the first page BACK goes back to it
        press(main, KeyEvent.KEYCODE_BACK);
        idleFor(350);
        assertEquals(1, pager(main).getCurrentItem());
        // BACK away from the first page shows no exit dialog: either none exists yet or the latest
        // one is hidden.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        press(main, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        assertTrue(dialog.isShowing());
        RecyclerView channels = dialog.findViewById(R.id.dialog_exit_app_hrv);
        // The dialog loads its channel row by itself; five channels are expected.
        waitUntil("the hot channels", () -> channels.getAdapter().getItemCount() == 5);
        // Showing the dialog does not finish the screen.
        assertFalse(main.isFinishing());

        // it opens on 退出: OK leaves
        press(focused(dialog).getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aChannelOfTheExitDialogOpensItsPage() {
        NewMainActivity main = start();
        idleFor(100);
        press(main, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView channels = dialog.findViewById(R.id.dialog_exit_app_hrv);
        // the row holds 5 empty cells until the channels come
        waitUntil("the hot channels", () -> channels.getChildCount() == 5 && "美食厨房".equals(
                ((TextView) channels.getChildAt(1).findViewById(R.id.item_home_fragment_hot_channel_name_Tv)).getText().toString()));
        // The second cell, 美食厨房, whose channel id is c2.
        channels.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dalsaria.haqu.ui.hotchannel.detail.HotChannelActivity", started.getComponent().getClassName());
        assertEquals("c2", started.getStringExtra("extra_hot_channel_id"));
        // The click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMainScreenTellsWhenTheNetworkGoesAndComesBack() {
        NewMainActivity main = start();
        // The real active network is kept so it can be restored below.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network while the broadcasts go out, so the receivers read a loss.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        // one loss is told twice: by the wifi state and by the connectivity change
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals("网络断开连接", ShadowToast.getTextOfLatestToast());
        // Two broadcasts but only one more toast: the second report of the same loss is not shown
        // again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        // Restoring the network and sending one connectivity broadcast gives the connected toast.
        assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstTileOfTheChannelAndTopicTabsOpensItsPage() {
        // Each row holds the menu position, the expected activity class, the extra's name and the
        // expected value.
        String[][] tabs = {{"2", "com.dalsaria.haqu.ui.hotchannel.detail.HotChannelActivity", "extra_hot_channel_id", "c1"},
                {"4", "com.dalsaria.haqu.ui.special.SpecialActivity", "extra_video_id", "t1"}};
        for (String[] tab : tabs) {
            NewMainActivity main = openTab(Integer.parseInt(tab[0]));
            View page = page(main).getView();
            // clickable returns null until the page's list has laid out its first item, so this
            // polls until then.
            waitUntil("the tiles", () -> clickable(page) != null);
            clickable(page).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(tab[1], started.getComponent().getClassName());
            // The extra's name is the failure message.
            assertEquals(tab[2], tab[3], started.getStringExtra(tab[2]));
        }
    }

    @Test
    public void theChannelGridKeepsTheFocusWhenItsNextPageArrives() throws Exception {
        NewMainActivity main = openTab(2);
        waitUntil("the tiles", () -> clickable(page(main).getView()) != null);
        // The parent of the first clickable tile is the channel grid.
        RecyclerView grid = (RecyclerView) clickable(page(main).getView()).getParent();
        // Real time passes so that the RIGHT below is not dropped.
        Thread.sleep(330);
        // the first tile's focus asks for page 2 (the seventh channel)
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Seven items mean page 2 has been appended to the first page.
        waitUntil("page 2", () -> grid.getAdapter().getItemCount() == 7);
        idleFor(100);
        // After the insert, the first tile must still hold the window's focus, not lose it to the
        // relayout.
        assertEquals(grid.getChildAt(0), main.getWindow().getDecorView().findFocus());
    }

    @Test
    public void theSmallVideoTabPlaysTheFocusedVideoInPlaceAndAClickPausesIt() {
        NewMainActivity main = openTab(3);
        RecyclerView row = main.findViewById(R.id.fragment_small_video_hrv);
        waitUntil("the small videos", () -> row.getChildCount() > 0);
        View tile = row.getChildAt(0).findViewById(R.id.item_small_video_list_view);
        HQVideoView player = tile.findViewById(R.id.item_small_video_list_player);
        // The focus is set directly instead of with keys.
        tile.requestFocus();
        // Playback starts some time after the focus arrives, so 600 ms pass before the check.
        idleFor(600);
        assertTrue(player.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        tile.performClick();
        // A click on the playing tile pauses it in place.
        assertTrue(player.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED));
    }

    @Test
    public void theSmallVideoTabListsEachVideoOnceAfterItsPageWasDropped() {
        NewMainActivity main = openTab(3);
        waitUntil("the small videos", () -> ((RecyclerView) main.findViewById(R.id.fragment_small_video_hrv)).getChildCount() > 0);
        // Number of videos listed before the tab's view is dropped.
        int listed = ((RecyclerView) main.findViewById(R.id.fragment_small_video_hrv)).getAdapter().getItemCount();
        // down to 分类, resting on each entry (its page shows), two pages on: the pager drops the
        // tab's view; then back up
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP}) {
            press(main, key);
            idleFor(350);
        }
        // Back on 小视频, position 3.
        assertEquals(3, pager(main).getCurrentItem());
        RecyclerView row = main.findViewById(R.id.fragment_small_video_hrv);
        waitUntil("the small videos again", () -> row.getChildCount() > 0);
        // The recreated view lists the same number, so no video was appended a second time.
        assertEquals(listed, row.getAdapter().getItemCount());
    }

    @Test
    public void theMyTabShowsOneRecordsLabelAlsoWhenItComesBackToItsTop() throws Exception {
        // Saves 24 records, v10 to v33.
        for (int i = 10; i < 34; i++) {
            VideoItemBean video = new VideoItemBean();
            video.id = "v" + i;
            PlayRecordRepository.getInstance().save(video);
        }
        NewMainActivity main = openTab(6);
        RecyclerView grid = (RecyclerView) ((ViewGroup) page(main).getView()).getChildAt(0);
        // With one record the grid holds 9 items (next test), so 8 of its items are not records:
        // 24 + 8 = 32.
        waitUntil("the records", () -> grid.getAdapter().getItemCount() == 32);
        // RIGHT into the page, DOWN to the last row, LEFT to the menu, down to 设置 and back: 我的
        // shows its top again, laid out in reused cells
        Thread.sleep(330);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Seven DOWN presses reach the last row.
        for (int i = 0; i < 7; i++) {
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        // DOWN to 设置 and UP back to 我的, each followed by 350 ms, so the page switches both times.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            press(main, key);
            idleFor(350);
        }
        assertEquals(6, pager(main).getCurrentItem());
        // Exactly one visible 观看记录 label. A reused cell must not show a second one.
        assertEquals(1, shownRecordsLabels(grid));
    }

    /**
     * Counts shown TextViews whose text is 观看记录, searching depth first through ViewGroups. Any
     * other view counts 0.
     */
    private static int shownRecordsLabels(View view) {
        if (view instanceof TextView) {
            return view.isShown() && "观看记录".equals(((TextView) view).getText().toString()) ? 1 : 0;
        }
        int shown = 0;
        // The instanceof check in the condition makes the loop run zero times for a view that is
        // not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shownRecordsLabels(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    @Test
    public void theMyTabListsASavedPlayRecord() {
        // Cleared first, so this record is the only one and lands at position 8.
        PlayRecordRepository.getInstance().clear();
        VideoItemBean video = new VideoItemBean();
        video.id = "v05";
        video.title = "会开门的柯基";
        PlayRecordRepository.getInstance().save(video);

        NewMainActivity main = openTab(6);
        RecyclerView grid = (RecyclerView) ((ViewGroup) page(main).getView()).getChildAt(0);
        // The 8 other items plus the one record make 9.
        waitUntil("the record", () -> grid.getAdapter().getItemCount() == 9);
        // 快传, the second of the shortcut tiles, opens the quick transfer screen
        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_my_fragment_title_rl_parent).performClick();
        assertEquals("com.dalsaria.haqu.ui.quicktransfer.QuickTransferActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the records follow the four tiles and the 观看记录 row, on the first screen
        waitUntil("the record's tile", () -> grid.getLayoutManager().findViewByPosition(8) != null);
        View record = grid.getLayoutManager().findViewByPosition(8);
        assertEquals("会开门的柯基", ((TextView) record.findViewById(R.id.item_home_fragment_strong_recommend_name_tv)).getText().toString());
        record.performClick();
        // Clicking the record starts an activity carrying the record's video id.
        assertEquals("v05", shadowOf(main).getNextStartedActivity().getStringExtra("extra_video_id"));
    }

    @Test
    public void clearingTheCacheInSettingsEmptiesTheCacheAndTheCachedScreens() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes make the shown cache size differ from 0MB.
            out.write(new byte[4096]);
        }
        HomeDataRepository homeData = new HomeDataRepository(RuntimeEnvironment.getApplication());
        HomeDataVM screen = new HomeDataVM();
        screen.setVmId("1");
        // One cached home screen in the database, so clearing it can be checked too.
        homeData.save(screen);

        NewMainActivity main = openTab(7);
        RecyclerView list = main.findViewById(R.id.fragment_setting_rv);
        // Five settings rows: 0 is the decoding mode, 1 清除缓存, 2 the version check and 3 about us.
        waitUntil("the settings", () -> list.getChildCount() == 5);
        TextView size = list.getChildAt(1).findViewById(R.id.item_setting_describe_tv);
        assertEquals("清除缓存", ((TextView) list.getChildAt(1).findViewById(R.id.item_setting_title_tv)).getText().toString());
        assertFalse("0MB".equals(size.getText().toString()));

        list.getChildAt(1).performClick();
        // read before the reload a second later, which measures the cache again
        idleFor(0);
        assertEquals("0MB", ((TextView) list.getChildAt(1).findViewById(R.id.item_setting_describe_tv)).getText().toString());
        // The file and the database row are removed later, so they are polled.
        waitUntil("the cache cleared", () -> !cached.exists() && homeData.getAll().isEmpty());
    }

    @Test
    public void theDecodingModeToggledInSettingsIsStoredWhenThePageIsLeft() {
        NewMainActivity main = openTab(7);
        RecyclerView list = main.findViewById(R.id.fragment_setting_rv);
        waitUntil("the settings", () -> list.getChildCount() == 5);
        // The click toggles the mode shown in the list.
        list.getChildAt(0).performClick();
        idleFor(100);
        assertEquals("硬解", ((TextView) list.getChildAt(0).findViewById(R.id.item_setting_describe_tv)).getText().toString());
        // Nothing is stored while the page stays shown.
        assertEquals("", PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, ""));
        // up the menu to 我的
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        idleFor(350);
        // Leaving the page stores the mode.
        assertEquals("硬解", PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, ""));
        assertEquals(178, PlayerConfig.getInstance().getWidth());
    }

    @Test
    public void twoQuickOksOnTheDecodingModeLeaveItShowingAMode() throws Exception {
        NewMainActivity main = openTab(7);
        RecyclerView list = main.findViewById(R.id.fragment_setting_rv);
        waitUntil("the settings", () -> list.getChildCount() == 5);
        Thread.sleep(330);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(list.getChildAt(0).isFocused());
        // OK twice before the list is laid out again after the first one replaced its items
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            main.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, action, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        }
        idleFor(100);
        String mode = ((TextView) list.getChildAt(0).findViewById(R.id.item_setting_describe_tv)).getText().toString();
        // On failure, the message shows whatever text was left.
        assertTrue(mode, mode.equals("硬解") || mode.equals("软解"));
    }

    @Test
    public void checkingForTheNewVersionInSettingsDownloadsItAndAboutUsOpensItsDialog() {
        // the splash found a new version
        PrefsUtil.putInt(PrefsUtil.PrefKey.SETTING_VERSION_UPDATE, 1);
        NewMainActivity main = openTab(7);
        RecyclerView list = main.findViewById(R.id.fragment_setting_rv);
        waitUntil("the settings", () -> list.getChildCount() == 5);
        // Row 2 is the version check.
        list.getChildAt(2).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // the download starts off the main thread; its id is stored once it is queued
        SharedPreferences stored = main.getSharedPreferences("download_complete", Context.MODE_PRIVATE);
        // -1 is the default while no id is stored.
        waitUntil("the download", () -> stored.getLong("download_id", -1) != -1);
        assertEquals(1, downloads.getRequestCount());
        // The download URL points at the test server.
        assertTrue(shadowOf(downloads.getRequest(stored.getLong("download_id", -1))).getUri().toString().startsWith(server.url()));

        // Row 3 opens the about dialog.
        list.getChildAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutUsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTileOfTheCategoryTabOpensTheCategoryScreen() {
        NewMainActivity main = openTab(5);
        RecyclerView rows = main.findViewById(R.id.fragment_classification_list_vgv);
        // The category tiles fill two rows.
        waitUntil("the category tiles", () -> rows.getChildCount() == 2);
        // first row: 随心看, two middle tiles and four small ones; the next row the rest
        RecyclerView middle = rows.getChildAt(0).findViewById(R.id.item_classification_list_middle_hrv);
        // The second middle tile is 萌宠.
        assertEquals("萌宠", ((TextView) middle.getChildAt(1).findViewById(R.id.classification_middle_item_tv)).getText().toString());
        middle.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dalsaria.haqu.ui.newclassification.NewClassificationActivity", started.getComponent().getClassName());
        int position = started.getIntExtra("extra_cate_position", -1);
        // Unchecked cast of the serializable extra. The list and the position together name the
        // chosen category.
        List<MenuBean.TagsBean> tags = (List<MenuBean.TagsBean>) started.getSerializableExtra("extra_cate_list");
        assertEquals("萌宠", tags.get(position).getName());
        // the category screen opens with 萌宠's entry focused and its page shown
        Activity categories = Robolectric.buildActivity(NewClassificationActivity.class, started).setup().windowFocusChanged(true).get();
        // 1000 ms for the category screen to load, focus its entry and show its page.
        idleFor(1000);
        RecyclerView menu = categories.findViewById(R.id.activity_new_classification_gv);
        assertTrue(menu.getLayoutManager().findViewByPosition(position).hasFocus());
        // The pager shows the same position as the focused entry.
        assertEquals(position, ((ViewPager) categories.findViewById(R.id.activity_new_classification_vp)).getCurrentItem());
    }

    @After
    public void removeTheQuizCountdown() {
        // its window belongs to this test's application
        FloatingCountDownManager.dismiss();
    }

    /** The main screen with the menu's entry at the position focused and its page shown. */
    private static NewMainActivity openTab(int position) {
        NewMainActivity main = start();
        idleFor(100);
        // Starting from 精选 at 1, this makes position − 1 DOWN presses with no idle between them.
        // For example, openTab(7) presses six times, and then one 350 ms rest lets the page switch
        // once, on the last entry.
        for (int i = 1; i < position; i++) {
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        idleFor(350);
        assertEquals(position, pager(main).getCurrentItem());
        // The fragment's view must exist, since callers read it right away.
        assertNotNull(page(main).getView());
        return main;
    }

    /** The first clickable view in the first item of the page's list. */
    private static View clickable(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Only a list's first child is searched. An empty list yields null, which callers poll
            // past.
            return list.getChildCount() == 0 ? null : clickable(list.getChildAt(0));
        }
        // A clickable view is returned before its children are searched, so the outermost
        // clickable view wins.
        if (view.isClickable()) {
            return view;
        }
        // Otherwise the children are searched depth first, in order, and the first match is
        // returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static NewMainActivity start() {
        // Each call builds a new main screen and gives its window focus.
        return Robolectric.buildActivity(NewMainActivity.class).setup().windowFocusChanged(true).get();
    }

    private static ViewPager pager(NewMainActivity main) {
        return main.findViewById(R.id.activity_main_vp);
    }

    private static Fragment page(NewMainActivity main) {
        ViewPager pager = pager(main);
        // Asks the pager's adapter for the item at the current position. The tests treat it as the
        // fragment on screen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }
}
