/*
 * Drives the hot channel detail screen against the server inherited from ScreenTest, which records
 * each request to the channel path in order. The first test checks that pages are requested as the
 * focus moves, that paging stops after an empty page, and that OK opens SmallVideoActivity with
 * the channel id. The second test builds SmallVideoActivity from the intent this screen started.
 * It walks that screen's list to its end and checks that it continues the channel where this
 * screen stopped, with every video once.
 */
package com.dalsaria.haqu.ui.hotchannel.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.hotchannel.detail.video.HotChannelVideoAdapter;
import com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity;
import com.dalsaria.haqu.ui.smallvideoplayer.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class HotChannelActivityTest extends ScreenTest {

    /**
     * Request path whose recorded calls give the page parameter and the number of requests.
     */
    private static final String CHANNEL = "/v3/hqtv/channel";

    @Test
    public void pagesFollowTheFocusUntilAnEmptyPageAndAClickOpensTheVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotChannelActivity.class)
                .putExtra("extra_hot_channel_id", "c1");
        HotChannelActivity activity = Robolectric.buildActivity(HotChannelActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        HQVerticalRecyclerView grid = activity.findViewById(R.id.activity_new_hot_channel_vrv);
        // the channel has 8 videos, 6 a page: focus on a page's first row is within 8 of its end,
        // so the second page follows the first
        waitUntil("the second page", () -> grid.getAdapter().getItemCount() == 8);
        assertEquals("萌宠乐园", ((TextView) activity.findViewById(R.id.activity_new_hot_channel_tv_title)).getText().toString());
        // The first two requests carry pages 1 and 2, in that order.
        assertEquals("1", server.received(CHANNEL).get(0).params.get("page"));
        assertEquals("2", server.received(CHANNEL).get(1).params.get("page"));
        List<String> ids = new ArrayList<>();
        for (VideoItemBean video : ((HotChannelVideoAdapter) grid.getAdapter()).getItems()) {
            ids.add(video.id);
        }
        // Six ids from page 1 followed by the two from page 2, in the server's order.
        assertEquals("[v05, v06, v07, v08, v09, v01, v04, v35]", ids.toString());

        // moving on asks for page 3, which is empty: no more pages after it
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN onto the second page's row sends the third request, for page 3.
        waitUntil("the empty page", () -> server.received(CHANNEL).size() == 3);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // Moving UP and DOWN again would ask for more if the empty page had not ended paging.
        // After 500 ms the count stays at 3 and the adapter at 8.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(500);
        assertEquals(3, server.received(CHANNEL).size());
        assertEquals(8, grid.getAdapter().getItemCount());

        // OK on the focused tile opens the small video screen.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("extra_list_id"));
    }

    @Test
    public void theFirstVideoOpenedListsEveryVideoOfTheChannelOnceInItsOrder() {
        // 看世界 has 13 videos: this screen loads two pages of 6, the small-video page the rest
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotChannelActivity.class)
                .putExtra("extra_hot_channel_id", "c3");
        HotChannelActivity activity = Robolectric.buildActivity(HotChannelActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        HQVerticalRecyclerView grid = activity.findViewById(R.id.activity_new_hot_channel_vrv);
        waitUntil("two pages", () -> grid.getAdapter().getItemCount() == 12);
        // OK opens the first tile, which holds the focus once loading ends.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is used as is, so the small video list is built from what this screen
        // passed on.
        SmallVideoActivity videos = Robolectric.buildActivity(SmallVideoActivity.class, started).setup().windowFocusChanged(true).get();
        RecyclerView list = videos.findViewById(R.id.activity_small_video_list);
        // from the player RIGHT to the list, then DOWN it
        press(videos, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Twelve DOWN presses walk past the twelve videos handed over, to the end of the list,
        // where the last video is fetched.
        for (int i = 0; i < 12; i++) {
            press(videos, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        waitUntil("the channel's last video", () -> list.getAdapter().getItemCount() == 13);
        List<String> ids = new ArrayList<>();
        for (VideoItemBean video : ((SmallVideoAdapter) list.getAdapter()).getItems()) {
            ids.add(video.id);
        }
        // The twelve ids from this screen in order, then the one video the small video screen
        // adds. A repeat would change the count or the order.
        assertEquals("[v14, v15, v16, v17, v29, v30, v31, v48, v49, v50, v51, v32, v65]", ids.toString());
    }
}
