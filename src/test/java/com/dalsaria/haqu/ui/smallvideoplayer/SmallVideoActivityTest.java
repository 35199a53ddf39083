/*
 * Tests open SmallVideoActivity the way the app does: an ActivityNavigator call runs from a plain
 * host activity, and the page is built from the intent it started. Before each test, a
 * ShadowMediaPlayer media-info provider records every new source URL in played. It gives each
 * source a 3000 ms duration with no preparation delay. Waiting for played to grow therefore shows
 * what the page chose to play, and idling 3000 ms runs a video to its end. Requests to
 * /v3/hqtv/video and /v3/hqtv/follow are read back from server.
 */
package com.dalsaria.haqu.ui.smallvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.utils.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiStandInServer;

/**
 * The small-video page as the app's screens start it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest extends ScreenTest {

    /** What the player was asked to play, in order (a source set again in a row counts once). */
    private final List<String> played = new ArrayList<>();

    @Before
    public void recordPlayedSources() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The URL is read from the source's private dataSource field, and a source repeated in
            // a row is recorded only once.
            String url = ReflectionHelpers.getField(source, "dataSource");
            if (played.isEmpty() || !url.equals(played.get(played.size() - 1))) {
                played.add(url);
            }
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    @Test
    public void playsTheVideoItWasStartedForListsTheFollowingAndPlaysTheNextAtTheEnd() {
        Activity page = start(host -> ActivityNavigator.startSmallVideoActivity(host, "v05", null, 0));
        waitUntil("the first video", () -> played.size() == 1);
        // v05 with the server time's signature
        assertTrue(played.get(0), played.get(0).contains("/media/v05.mp4?auth_key="));
        // v05 first, then the first page (6) of the rest of its category
        RecyclerView list = page.findViewById(R.id.activity_small_video_list);
        assertEquals(7, list.getAdapter().getItemCount());
        // Lets queued main-thread work run so that row 1 has a view before it is read.
        idleFor(0);
        // texts joins every TextView under the row, so the title only has to appear somewhere in
        // it.
        assertTrue(texts(list.getLayoutManager().findViewByPosition(1)).contains("橘猫的一天"));
        assertEquals("v05", server.lastRequest("/v3/hqtv/video").params.get("id"));

        // Idling the full 3000 ms duration finishes v05, after which the page moves on to the
        // list's next item.
        idleFor(3000);
        waitUntil("the next video", () -> played.size() == 2);
        assertTrue(played.get(1), played.get(1).contains("/media/v06.mp4?auth_key="));
    }

    @Test
    public void fromAChannelPlaysTheChosenVideoAndLoadsTheChannelsNextPage() {
        List<VideoItemBean> videos = Arrays.asList(video("v10"), video("v11"));
        start(host -> ActivityNavigator.startSmallVideoFromChannel(host, "c2", 1, "v11", videos, 1));
        waitUntil("the first video", () -> played.size() == 1);
        assertTrue(played.get(0), played.get(0).contains("/media/v11.mp4?auth_key="));
        // The null check is needed because no request may have been recorded yet when the wait
        // first polls.
        waitUntil("the channel's next page", () -> server.lastRequest("/v3/hqtv/video") != null
                && "c2".equals(server.lastRequest("/v3/hqtv/video").params.get("id")));
        ApiStandInServer.Received request = server.lastRequest("/v3/hqtv/video");
        assertEquals("2", request.params.get("page"));
    }

    @Test
    public void randomModePlaysTheRecommendations() {
        Activity page = start(host -> ActivityNavigator.startRandomSmallVideo(host, true));
        waitUntil("the first video", () -> played.size() == 1);
        // Random mode asks /v3/hqtv/follow with an empty cate.
        assertEquals("", server.lastRequest("/v3/hqtv/follow").params.get("cate"));
        RecyclerView list = page.findViewById(R.id.activity_small_video_list);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(played.get(0), played.get(0).contains("/media/v"));
    }

    private interface Start {
        void from(Activity host);
    }

    /** Starts the page the way the app does: through the navigator, from another activity. */
    private static Activity start(Start navigation) {
        // A plain activity is enough as host, and getNextStartedActivity takes the intent it
        // started instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        navigation.from(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The page is built from that intent, so it sees exactly the extras the navigator set.
        return Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
    }

    /**
     * Builds a video whose id is also its title, with a media URL ending in the id and .mp4; the
     * page is expected to play that URL with an auth_key added.
     */
    private static VideoItemBean video(String id) {
        VideoItemBean video = new VideoItemBean();
        video.id = id;
        video.title = id;
        video.video = "http://api.video.example/media/" + id + ".mp4";
        return video;
    }

    /**
     * Returns a TextView's own text. For a ViewGroup it returns each child's text followed by a
     * newline, recursively, so a row holding TextViews a and b gives "a\nb\n". Any other view
     * gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
