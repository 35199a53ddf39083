/*
 * Tests HQVideoView directly in a bare Activity, apart from the app's screens. Each test first
 * sets ShadowMediaPlayer's media info, whose duration and preparation delay decide how far idle
 * must advance the main looper before the view's status changes. The tests cover the status and
 * listener order through one playback, and moving the view into the outermost PlayerRelativeLayout
 * for full screen and back. They also cover a right-key seek and two views taking turns with the
 * one player.
 */
package com.dalsaria.haqu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dalsaria.haqu.R;
import com.dalsaria.hqplayer.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HQVideoViewTest {

    /** The player's states as the view's listener hears them, and the full-screen controls. */
    @Test
    public void goesThroughItsStatesAsThePlayerPreparesPlaysPausesAndCompletes() {
        // 10 s of media with a 500 ms preparation delay, so the view is still preparing right
        // after the play call.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 500));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HQVideoView view = new HQVideoView(activity);
        activity.setContentView(view);
        List<String> heard = new ArrayList<>();
        view.setOnVideoViewListener(new HQVideoView.VideoViewListener() {
            public void onVideoPlaying() { heard.add("playing"); }
            public void onVideoCompleted() { heard.add("completed"); }
            public void onExitFullscreen() { }
            public void onMenuKey() { }
            public void onVideoPaused() { heard.add("paused"); }
        });
        // Full screen is set before playing so that the full-screen play-status icon is the one
        // checked below.
        view.setFullscreen(true);
        view.setTitles("第一集", "第二集");
        View status = view.findViewById(R.id.view_fullscreen_video_play_status_iv);

        view.attachPlayerAndPlay("http://api.video.example/v/1.mp4");
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PREPARING));

        // 500 ms matches the preparation delay, after which playback has started.
        idle(500);
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        // The play-status icon is hidden while playing and shown while paused.
        assertEquals(View.GONE, status.getVisibility());

        view.pauseVideo();
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PAUSED));
        assertEquals(View.VISIBLE, status.getVisibility());

        view.resumeVideo();
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        assertEquals(View.GONE, status.getVisibility());

        // Running the clock through the whole 10 s duration reaches the end of the media.
        idle(10000);
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_COMPLETED));
        // Only these three callbacks record anything, so exit-full-screen and MENU add no entries.
        assertEquals(Arrays.asList("playing", "paused", "playing", "completed"), heard);
    }

    /** Full screen takes the playing view to the outermost PlayerContainer and back in place. */
    @Test
    public void fullscreenMovesIntoTheOutermostPlayerContainerAndBack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerRelativeLayout root = new PlayerRelativeLayout(activity);
        PlayerRelativeLayout item = new PlayerRelativeLayout(activity);
        root.addView(item);
        item.addView(new View(activity));
        HQVideoView view = new HQVideoView(activity);
        // Kept so the test can check that the very same params object is restored.
        ViewGroup.LayoutParams half = new RelativeLayout.LayoutParams(766, 434);
        item.addView(view, half);
        // The two placeholder views put the player at index 1, the slot it must return to.
        item.addView(new View(activity));
        activity.setContentView(root);
        view.attachPlayerAndPlay("http://api.video.example/v/2.mp4");
        // With no preparation delay, one idle starts playback.
        idle(0);

        view.setFullscreen(true);
        // Full screen takes the view out of item, leaving its two placeholders, and puts it in
        // root at full width.
        assertSame(root, view.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(2, item.getChildCount());
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));

        // Leaving full screen puts the view back at index 1 with its own layout params, and
        // playback continues across both moves.
        view.setFullscreen(false);
        assertSame(item, view.getParent());
        assertSame(view, item.getChildAt(1));
        assertSame(half, view.getLayoutParams());
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
    }

    /** Right in full screen moves the bar 15 s on; on release the player seeks there and plays on. */
    @Test
    public void rightKeyInFullscreenSeeksFifteenSecondsOn() {
        // A 60 s duration leaves room for a 15 s jump from near the start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HQVideoView view = new HQVideoView(activity);
        activity.setContentView(view);
        view.setFullscreen(true);
        view.attachPlayerAndPlay("http://api.video.example/v/5.mp4");
        idle(0);
        SeekBar bar = view.findViewById(R.id.view_fullscreen_video_seek_bar);
        int start = bar.getProgress();

        view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The seek happens on release, and the player stays seeking until the looper runs.
        view.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_SEEKING));
        idle(0);
        assertTrue(view.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        // the player's own position, read back by the controller; its clock runs on a little
        int moved = bar.getProgress() - start;
        // For example, a start of 300 must end between 15300 and 16299.
        assertTrue(String.valueOf(moved), moved >= 15000 && moved < 16000);
    }

    /** The shared player plays in the last view that attached it; the one it left is idle. */
    @Test
    public void thePlayerPlaysInOneViewAtATime() {
        // Neither view is added to the activity; the test checks only which view holds the player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HQVideoView roll = new HQVideoView(activity);
        HQVideoView small = new HQVideoView(activity);
        roll.attachPlayerAndPlay("http://api.video.example/v/3.mp4");
        idle(0);
        small.attachPlayerAndPlay("http://api.video.example/v/4.mp4");
        idle(0);
        // Attaching the player in small leaves roll idle.
        assertTrue(roll.isBasePlayerStatus(VideoPlayer.STATUS_IDLE));
        assertTrue(small.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));

        // Stopping and pausing the view that lost the player leaves the other view playing.
        roll.stopVideo();
        roll.pauseVideo();
        assertTrue(small.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running every task that falls due, such as
        // the shadow player finishing preparation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
