/*
 * These Robolectric tests drive the classification screen by D-pad: each builds the activity from
 * an intent holding a category list, waits for a page's fragment to fill its rows, presses keys,
 * and checks the rows' data and the activity a click starts. The helpers find a page's fragment by
 * its "Classification_id" argument, which must equal 101 plus the page index, so the tags' ids
 * have to run 101, 102, 103 in menu order. row and categoriesOnPage read the fragment's
 * ClassificationAdapter items. categoriesOnPage returns an empty set until the page has a view and
 * data, and the waits treat that as "not loaded yet".
 */
package com.dalsaria.haqu.ui.newclassification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.home.focus.ClassificationAdapter;
import com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity;
import com.dalsaria.haqu.widget.NotScrollTvViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The fixed 960x540 mdpi screen keeps the layout the same on every run, and with it which views
 * the D-pad reaches and the widths the second test compares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class NewClassificationActivityTest extends ScreenTest {

    /**
     * Set by each test before any helper runs; page, row and categoriesOnPage all read the screen
     * through it.
     */
    private NewClassificationActivity activity;

    @Test
    public void aPageListsItsCategorysVideosAndTheMenuSwitchesThePage() {
        // The ids 101 to 103 are the ones page() matches, and position 0 opens on the first tag's
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewClassificationActivity.class)
                .putExtra("extra_cate_list", new ArrayList<>(Arrays.asList(new MenuBean.TagsBean("101", "搞笑"),
                        new MenuBean.TagsBean("102", "萌宠"), new MenuBean.TagsBean("103", "美食"))))
                .putExtra("extra_cate_position", 0);
        // setup() runs create through resume, and windowFocusChanged(true) then marks the window
        // focused before any key is pressed.
        activity = Robolectric.buildActivity(NewClassificationActivity.class, intent).setup().windowFocusChanged(true).get();
        NotScrollTvViewPager pager = activity.findViewById(R.id.activity_new_classification_vp);
        // Rows arrive after the activity is built, so this polls until the first page reports at
        // least one category.
        waitUntil("搞笑's rows", () -> !categoriesOnPage(0).isEmpty());
        // 最新, 最热 and the first page of 全部 (its first row opens with the 随便看看 tile)
        assertEquals(new HashSet<>(Arrays.asList("101")), categoriesOnPage(0));
        // Row order is fixed: index 0 is 最新, 1 is 最热 and 2 starts 全部.
        assertEquals(Arrays.asList("最新", "最热", "全部"), Arrays.asList(row(0, 0).getTitle(), row(0, 1).getTitle(), row(0, 2).getTitle()));
        assertTrue(row(0, 2).getAllVideoList().get(0).isRandomLook());

        // a menu entry that keeps the focus for 300 ms opens its page
        RecyclerView menu = activity.findViewById(R.id.activity_new_classification_gv);
        // With the menu focused, DOWN moves from the first entry to the second, so the pager
        // should go from 0 to 1.
        menu.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // 400 ms is longer than the 300 ms the menu entry must hold the focus.
        idleFor(400);
        assertEquals(1, pager.getCurrentItem());
        waitUntil("萌宠's rows", () -> !categoriesOnPage(1).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("102")), categoriesOnPage(1));

        // a click on a cell of 最新 opens that video
        RecyclerView rows = page(1).getView().findViewById(R.id.fragment_classification_gv);
        // Row 0 of page 1 is 最新, and the row's cell list is its last child, so a change to the row
        // layout's child order breaks this lookup.
        ViewGroup newest = (ViewGroup) rows.getLayoutManager().findViewByPosition(0);
        RecyclerView cells = (RecyclerView) newest.getChildAt(newest.getChildCount() - 1);
        ((ViewGroup) cells.getLayoutManager().findViewByPosition(0)).getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later call returns the next
        // one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), started.getComponent().getClassName());
        // The started player gets the id of the first video in 最新's news list.
        assertEquals(row(1, 0).getNewsList().get(0).id, started.getStringExtra("extra_video_id"));
    }

    @Test
    public void everyAllCellOpensTheVideoItShowsAlsoOnTheSecondPageAndTheFirstPicksOne() {
        // With no "extra_cate_position" extra, the screen is expected to open on the only tag's
        // page, index 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewClassificationActivity.class)
                .putExtra("extra_cate_list", new ArrayList<>(Arrays.asList(new MenuBean.TagsBean("101", "搞笑"))));
        activity = Robolectric.buildActivity(NewClassificationActivity.class, intent).setup().windowFocusChanged(true).get();
        waitUntil("搞笑's rows", () -> !categoriesOnPage(0).isEmpty());
        RecyclerView rows = page(0).getView().findViewById(R.id.fragment_classification_gv);
        // RIGHT into 最新 (the menu takes it once its focus has rested for 350 ms of the wall
        // clock), DOWN through its two lines and 最热's to 全部: the focus there loads the second page
        long rested = System.currentTimeMillis() + 400;
        // The rest is measured on the wall clock, so only real time passes it, not idling the
        // scheduler; 400 ms leaves a margin over 350.
        waitUntil("the menu's rest", () -> System.currentTimeMillis() > rested);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 4; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Five rows are 最新, 最热, the two 全部 lines of the first page, and the line the second page
        // appends at index 4.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 5);
        // 全部's first cell, 随便看看, keeps the focus and plays a video the stand-in picks
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitUntil("the random pick", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SmallVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the second page's row, [g, h] under [随便看看, a, b, c] and [d, e, f]
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // its cover spans the cell, as the covers of 最新 and 最热 do
        ViewGroup cell = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findFocus()).getChildAt(0);
        // Child 2 is compared against the cell's own width, and both widths come from the same
        // layout pass.
        assertEquals(cell.getWidth(), cell.getChildAt(2).getWidth());
        // Pass 0 clicks g and checks the first id of row 4's all list, then RIGHT moves to h for
        // pass 1; the last RIGHT is not checked.
        for (int i = 0; i < 2; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(row(0, 4).getAllVideoList().get(i).id, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_video_id"));
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }

    /**
     * For example, position 1 matches "102". It returns null while that page's fragment is not yet
     * in the manager, and every fragment in it must carry arguments.
     */
    private Fragment page(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(101 + position).equals(fragment.getArguments().getString("Classification_id"))) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Throws if the page has no view yet, so callers wait on categoriesOnPage first.
     */
    private ClassificationAdapterData row(int page, int row) {
        RecyclerView rows = page(page).getView().findViewById(R.id.fragment_classification_gv);
        return ((ClassificationAdapter) rows.getAdapter()).getItems().get(row);
    }

    /** The categories of the videos in a page's rows, the 随便看看 tile left out. */
    private Set<String> categoriesOnPage(int page) {
        Set<String> categories = new HashSet<>();
        Fragment fragment = page(page);
        // A fragment with no view yet yields the empty set that the tests' waits read as not
        // loaded.
        if (fragment == null || fragment.getView() == null) {
            return categories;
        }
        RecyclerView rows = fragment.getView().findViewById(R.id.fragment_classification_gv);
        for (ClassificationAdapterData data : ((ClassificationAdapter) rows.getAdapter()).getItems()) {
            // Each row fills only some of its three lists, and a null one counts as empty.
            for (java.util.List<VideoItemBean> videos : Arrays.asList(data.getNewsList(), data.getHotList(), data.getAllVideoList())) {
                for (VideoItemBean video : videos == null ? new ArrayList<VideoItemBean>() : videos) {
                    if (!video.isRandomLook()) {
                        categories.add(video.cate);
                    }
                }
            }
        }
        return categories;
    }
}
