package com.dalsaria.hqplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void statusesOfPlayPauseResumeAndSeek() throws Exception {
        String url = "http://127.0.0.1/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        List<Integer> statuses = new ArrayList<>();
        player.setOnPlayerStatusListener(statuses::add);
        player.setDataSource(url);
        player.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlayerStatus(12288));
        player.pause();
        assertFalse(player.isPlayerStatus(12288));
        player.start();
        player.seekTo(30000);
        assertTrue(player.isPlayerStatus(20480));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(8192, 12289, 16384, 12290, 20482, 12290), statuses);
        assertEquals(60000, player.getDuration());
        assertEquals(30000, player.getCurrentPosition());
    }
}
