package com.dalsaria.haqu.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.provider.feed.HomeRepository;
import com.dalsaria.haqu.provider.feed.PlayRecordProvider;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiStandInServer;

/**
 * The home feed's database cache and the watch history, through the providers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheAndRecordsTest {

    private static ApiStandInServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiStandInServer.start().pointAppAtIt();
    }

    @AfterClass
    public static void clearSetting() {
        server.stop();
        System.clearProperty(ApiStandInServer.SETTING);
    }

    @Test
    public void firstScreenFallsBackToTheCacheWhenTheServerIsDown() {
        HomeRepository repository = new HomeRepository();
        FirstScreenItem online = Await.value(repository.loadFirstScreen());

        server.stop();
        Await.run(repository.loadFirstScreen()).assertNoValues().assertError(Exception.class);
        FirstScreenItem cached = Await.value(repository.loadCachedFirstScreen());

        assertEquals(rollIds(online), rollIds(cached));
        assertFalse(rollIds(cached).isEmpty());
    }

    @Test
    public void playRecordsAreSavedListedNewestFirstAndDeleted() {
        PlayRecordRepository records = PlayRecordRepository.getInstance();
        records.clear();
        for (String id : new String[]{"v01", "v02", "v03"}) {
            VideoItemBean video = new VideoItemBean();
            video.id = id;
            video.title = "title " + id;
            records.save(video);
        }

        List<String> listed = new ArrayList<>();
        for (PlayRecordBean record : Await.value(new PlayRecordProvider().fetchPlayRecords())) {
            listed.add(record.videoItem.id);
        }
        assertEquals(Arrays.asList("v03", "v02", "v01"), listed);

        records.clear();
        assertTrue(Await.value(new PlayRecordProvider().fetchPlayRecords()).isEmpty());
    }

    private static List<String> rollIds(FirstScreenItem screen) {
        List<String> ids = new ArrayList<>();
        for (HomeFirstScreenBean.RollBean roll : screen.getRollModule().getRoll2()) {
            ids.add(roll.getId());
        }
        return ids;
    }
}
