package com.dalsaria.haqu.ui.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.feed.VideoProvider;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.HQVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The full-screen player with a list from the API stand-in, as the home banner starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest extends ScreenTest {

    @Test
    public void playsTheGivenPositionTheMenuSwitchesDecoderAndVideoBackReturnsThePosition() {
        String[] playing = new String[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            playing[0] = ReflectionHelpers.getField(source, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        TestObserver<List<VideoItemBean>> channel = new VideoProvider().fetchVideos("c2", 1).test();
        waitUntil("the channel's videos", () -> channel.valueCount() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("extra_video_item_list", new ArrayList<>(channel.values().get(0)))
                .putExtra("extra_position", 1);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().windowFocusChanged(true).get();
        assertTrue(playing[0], playing[0].contains("/media/v11.mp4?auth_key="));

        press(activity, KeyEvent.KEYCODE_MENU);
        idleFor(500);
        Dialog menu = focused(ShadowDialog.getLatestDialog());
        assertTrue(menu.isShowing());
        RecyclerView list = menu.findViewById(R.id.dialog_video_list_grid_view);
        assertEquals(4, list.getAdapter().getItemCount());

        // the remote, from 播放列表: DOWN to 解码方式 shows its panel, RIGHT enters it on 软解, DOWN and
        // OK pick 硬解: stored, and the same video starts again decoded that way
        remote(menu, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.dialog_video_list_soft_tv, menu.getCurrentFocus().getId());
        remote(menu, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        HQVideoView player = activity.findViewById(R.id.activity_video_fullscreen_video_view);
        assertEquals("硬解", PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, ""));
        assertEquals(178, player.getPlayerCodecType());
        assertTrue(playing[0], playing[0].contains("/media/v11.mp4?auth_key="));

        // back to 播放列表, RIGHT into its list on the video playing, two rows down and OK plays it
        remote(menu, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playing[0], playing[0].contains("/media/v13.mp4?auth_key="));
        assertEquals("v13", PlayRecordRepository.getInstance().getRecent().get(0).videoItem.id);

        // BACK (the full-screen player takes it first) closes with the position reached
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("extra_position", -1));
    }

    @Test
    public void aListWithNoVideoAddressOpensAndPlaysNothing() {
        ArrayList<VideoItemBean> list = new ArrayList<>();
        for (String id : new String[]{"v01", "v02"}) {
            VideoItemBean video = new VideoItemBean();
            video.id = id;
            video.title = "标题" + id;
            list.add(video);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("extra_video_item_list", list)
                .putExtra("extra_position", 0);
        // each video is skipped once, then the player stays idle
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().windowFocusChanged(true).get();
        assertFalse(activity.isFinishing());
        assertTrue(PlayRecordRepository.getInstance().getRecent().isEmpty());
    }

    /** Keys to the dialog, each followed by the menu's focus delay. */
    private static void remote(Dialog dialog, int... keys) {
        for (int key : keys) {
            press(dialog.getWindow(), key);
            idleFor(600);
        }
    }
}
