/*
 * One test opens SpecialActivity for topic t1 at a 960x540 mdpi configuration and waits for the
 * topic's video list. It then checks the list order, that the first video plays, the name under
 * the player and the newest play record. Finally it chooses the third video with the D-pad and
 * checks that MENU in full screen opens the list dialog.
 */
package com.dalsaria.haqu.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.fullscreen.dialog.VideoListDialog;
import com.dalsaria.haqu.ui.special.adapter.SpecialAdapter;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.hqplayer.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class SpecialActivityTest extends ScreenTest {

    @Test
    public void theTopicsVideosAreListedAndTheFirstPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("extra_video_id", "t1");
        // Window focus lets the D-pad presses below reach the focused list item.
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        HQVerticalRecyclerView list = activity.findViewById(R.id.vgv_special_video);
        waitUntil("the topic's videos", () -> list.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (VideoItemBean video : ((SpecialAdapter) list.getAdapter()).getItems()) {
            ids.add(video.id);
        }
        assertEquals("[v01, v05, v06, v08, v16, v35]", ids.toString());

        HQVideoView player = activity.findViewById(R.id.activity_special_video_view);
        // Gives the player time to prepare before its status is read.
        idleFor(500);
        assertTrue(player.isBasePlayerStatus(VideoPlayer.STATUS_PLAYING));
        // the playing video's name under the player (a child of the root, unlike the list's titles)
        ViewGroup root = activity.findViewById(R.id.rl_special_parent);
        // The name is expected as the root's last child, and checking its id first keeps the text
        // check from reading some other view.
        View name = root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.id.item_video_name, name.getId());
        assertEquals("猫咪偷吃被抓现行", ((TextView) name).getText().toString());
        // Playing writes a play record, and the newest record names the video that is playing.
        assertEquals("v01", PlayRecordRepository.getInstance().getRecent().get(0).videoId);

        // OK on the third video plays it; the focus stays on it while the list marks it
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two steps down from the first item reach position 2, which is v06 in the list above, and
        // CENTER plays it.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("v06", PlayRecordRepository.getInstance().getRecent().get(0).videoId);
        assertTrue(list.getLayoutManager().findViewByPosition(2).hasFocus());

        // full screen on a click; MENU there opens the list dialog
        player.performClick();
        press(activity, KeyEvent.KEYCODE_MENU);
        // Both checks are needed: the latest dialog must be a VideoListDialog and must still be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
