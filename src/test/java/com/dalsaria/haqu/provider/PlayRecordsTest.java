/*
 * Saves three videos through the play-record repository and lists them through the provider's
 * asynchronous stream. It checks they come back newest first and are gone after a clear.
 */
package com.dalsaria.haqu.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.provider.feed.PlayRecordProvider;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The watch history, through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordsTest {

    @Test
    public void playRecordsAreSavedListedNewestFirstAndDeleted() {
        PlayRecordRepository records = PlayRecordRepository.getInstance();
        // Cleared first, because the repository is a shared singleton and records left by other
        // tests would join the list.
        records.clear();
        for (String id : new String[]{"v01", "v02", "v03"}) {
            VideoItemBean video = new VideoItemBean();
            video.id = id;
            video.title = "title " + id;
            // Saved in the order v01, v02, v03, so newest first means v03, v02, v01.
            records.save(video);
        }

        List<String> listed = new ArrayList<>();
        for (PlayRecordBean record : value(new PlayRecordProvider().fetchPlayRecords())) {
            listed.add(record.videoItem.id);
        }
        assertEquals(Arrays.asList("v03", "v02", "v01"), listed);

        records.clear();
        assertTrue(value(new PlayRecordProvider().fetchPlayRecords()).isEmpty());
    }

    /** The stream's first value; results come on the main looper, which the test thread runs. */
    private static <T> T value(Observable<T> stream) {
        // test() subscribes at once; the loop below then drives the main looper until a value or
        // error arrives or 10 s pass.
        TestObserver<T> observer = stream.test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding gives worker threads a chance to post their result before the next idle.
            Thread.yield();
        }
        observer.assertNoErrors();
        // Reached with no value only when the 10 s timeout ran out.
        assertTrue("no value in time", observer.valueCount() > 0);
        return observer.values().get(0);
    }
}
