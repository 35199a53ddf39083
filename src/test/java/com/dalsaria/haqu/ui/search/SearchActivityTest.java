/*
 * Robolectric tests drive the search screen at a 960x540 mdpi configuration through its own
 * on-screen keyboard. They then read back the hot words, the result adapter's items, the
 * parameters of the last /v3/hqtv/search request and the activity a click starts. Each test builds
 * its activity into the shared field first, because the type helper looks the keyboard up there.
 * type clicks keys by label and idles 200 ms so the delayed search can go out. Request counts
 * taken before an action prove that no search was sent after it.
 */
package com.dalsaria.haqu.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.search.adapter.SearchResultAdapter;
import com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class SearchActivityTest extends ScreenTest {

    private SearchActivity activity;

    @Test
    public void typedInitialsListTheMatchingVideosAndAnEmptyOrUnknownKeywordShowsTheCodesText() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hotWords = activity.findViewById(R.id.ll_popular_button);
        // The hot words arrive in two rows, and texts flattens the focusable labels of both rows
        // in row order, so six words are compared as one list.
        waitUntil("hot words", () -> hotWords.getChildCount() == 2);
        assertEquals("[猫, 美食, 旅行, 电竞, 纪录片, 收纳]", texts(hotWords).toString());

        type("S", "F", "Z");
        HQVerticalRecyclerView results = activity.findViewById(R.id.lv_search_result);
        waitUntil("results", () -> results.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (VideoItemBean video : ((SearchResultAdapter) results.getAdapter()).getItems()) {
            titles.add(video.title);
        }
        assertEquals("[十分钟学会红烧肉, 三分钟看完悬疑大片]", titles.toString());
        // The keyword sent is the clicked labels joined in order, here S, F and Z giving SFZ.
        assertEquals("SFZ", server.lastRequest("/v3/hqtv/search").params.get("wd"));

        // Clicking the second result must open SmallVideoActivity with that item's id in
        // extra_video_id.
        results.getLayoutManager().findViewByPosition(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v20", started.getStringExtra("extra_video_id"));

        // an empty keyword shows the hot words again and asks nothing
        int requests = server.received("/v3/hqtv/search").size();
        type("清空");
        // 500 ms is well past the 200 ms delay, so any search that had been scheduled would
        // already have been sent.
        idleFor(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_default).getVisibility());
        assertFalse(results.isShown());
        assertEquals(requests, server.received("/v3/hqtv/search").size());

        // a keyword nothing matches: the code's no-result text
        type("Q", "Q");
        TextView fail = activity.findViewById(R.id.search_fail_tv);
        waitUntil("the no-result text", () -> fail.getVisibility() == View.VISIBLE);
        assertEquals("我已经尽力了...真的没有找到...", fail.getText().toString());
        // The results must be GONE, not merely covered by the no-result text.
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void focusNearTheEndOfTheResultsLoadsTheNextPage() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type("M");
        HQVerticalRecyclerView results = activity.findViewById(R.id.lv_search_result);
        waitUntil("the first page", () -> results.getAdapter().getItemCount() == 6);
        // With a first page of six, focusing the very first row is already enough to load the next
        // page.
        results.getLayoutManager().findViewByPosition(0).requestFocus();
        waitUntil("the second page", () -> results.getAdapter().getItemCount() > 6);
        // The second request keeps the same keyword and asks for page 2.
        assertEquals("2", server.lastRequest("/v3/hqtv/search").params.get("page"));
        assertEquals("M", server.lastRequest("/v3/hqtv/search").params.get("wd"));
        // the second page holds other videos than the first
        List<String> ids = new ArrayList<>();
        for (VideoItemBean video : ((SearchResultAdapter) results.getAdapter()).getItems()) {
            ids.add(video.id);
        }
        // A set drops repeated ids, so equal sizes mean every loaded id is distinct.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void aKeyClearedWithinTheDebounceAsksNothing() {
        // Window focus is given so that key presses sent through the activity reach the focused
        // key.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
        int requests = server.received("/v3/hqtv/search").size();
        // from the first key the remote types A, goes down to 清空 below it and clears, within 200 ms
        activity.findViewById(R.id.keyboard_view).getFocusables(View.FOCUS_FORWARD).get(0).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Six steps down from the first key land on the clear key, which the next assertion checks
        // before it is pressed.
        for (int i = 0; i < 6; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("清空", ((TextView) activity.getWindow().getDecorView().findFocus()).getText().toString());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // This is longer than the 200 ms delay, so a search left scheduled by typing A would have
        // gone out by now.
        idleFor(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_default).getVisibility());
        // no loading dialog over the hot words
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests, server.received("/v3/hqtv/search").size());
    }

    /** Clicks the keyboard's keys; the search goes out 200 ms after the last one. */
    private void type(String... keys) {
        for (String key : keys) {
            // Every focusable key whose label equals the wanted one is clicked, and a label that
            // matches no key clicks nothing without failing.
            for (View view : activity.findViewById(R.id.keyboard_view).getFocusables(View.FOCUS_FORWARD)) {
                if (key.equals(((TextView) view).getText().toString())) {
                    view.performClick();
                }
            }
        }
        // There is one wait after all the keys, so keys given in one call fall within the same
        // delay.
        idleFor(200);
    }

    /**
     * Collects the labels of every focusable in each child row, row by row; each focusable is cast
     * to TextView, so any other focusable view fails the cast.
     */
    private static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (View view : rows.getChildAt(i).getFocusables(View.FOCUS_FORWARD)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
