package com.dalsaria.haqu.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.haqu.provider.feed.ClassificationRepository;
import com.dalsaria.haqu.provider.net.http.api.HttpApi;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.SearchResultBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.www.okhttp.callback.ResultCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import standin.ApiStandInServer;

/**
 * Search and category pages through the providers as the screens call them, against the API
 * stand-in, and what the server reads of the encrypted, signed requests.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedProvidersTest {

    private static ApiStandInServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiStandInServer.start().pointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ApiStandInServer.SETTING);
    }

    @Test
    public void searchReturnsOnlyMatchingTitlesPageByPage() {
        List<VideoItemBean> first = search("猫", 1);
        List<VideoItemBean> second = search("猫", 2);

        assertFalse(first.isEmpty());
        assertFalse(second.isEmpty());
        Set<String> firstIds = new HashSet<>();
        for (VideoItemBean video : first) {
            assertTrue(video.title, video.title.contains("猫"));
            firstIds.add(video.id);
        }
        for (VideoItemBean video : second) {
            assertTrue(video.title, video.title.contains("猫"));
            assertFalse(firstIds.contains(video.id));
        }
        // HttpApi encrypts and signs: the server reads the plain values and the sign checks out
        ApiStandInServer.Received request = server.lastRequest("/v3/hqtv/search");
        assertTrue(request.signed && request.signOk);
        assertEquals("猫", request.params.get("wd"));
        assertEquals("2", request.params.get("page"));
    }

    @Test
    public void categoryVideosComeBackForThatCategory() {
        List<ClassificationAdapterData> rows =
                Await.value(new ClassificationRepository().loadClassifications("102", 1, true));

        assertEquals("最新", rows.get(0).getTitle());
        assertEquals("最热", rows.get(1).getTitle());
        assertEquals("全部", rows.get(2).getTitle());
        assertTrue(rows.get(2).getAllVideoList().get(0).isRandomLook());
        List<VideoItemBean> videos = new ArrayList<>(rows.get(0).getNewsList());
        videos.addAll(rows.get(1).getHotList());
        videos.addAll(rows.get(rows.size() - 1).getTotalVideoList());
        for (VideoItemBean video : videos) {
            assertEquals(video.title, "102", video.cate);
        }
        // HttpRequestBuilder encrypts and signs with its own salt
        ApiStandInServer.Received request = server.lastRequest("/v3/hqtv/cate");
        assertTrue(request.signed && request.signOk);
        assertEquals("102", request.params.get("id"));
    }

    private static List<VideoItemBean> search(String keyword, int page) {
        final List<VideoItemBean> found = new ArrayList<>();
        final boolean[] done = {false};
        HttpApi.search(FeedProvidersTest.class, keyword, page, new ResultCallback<SearchResultBean>() {
            @Override
            public void onError(Call request, Exception e) {
                done[0] = true;
            }

            @Override
            public void onResponse(String body) {
            }

            @Override
            public void onSuccess(SearchResultBean result) {
                found.addAll(result.getData());
                done[0] = true;
            }
        });
        Await.until(done);
        return found;
    }
}
