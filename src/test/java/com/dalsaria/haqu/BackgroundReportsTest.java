package com.dalsaria.haqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.home.quicktransfer.QuickTransferLocalFileActivity;
import com.dalsaria.haqu.ui.remotepush.PushUpload;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * What the app reports to the API server in the background: the analytics events cached until a
 * screen pauses, the size of a file pushed from a phone, and the error log of a failed push.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReportsTest extends ScreenTest {

	@Test
	public void pausingAScreenSendsTheCachedEvents() {
		EventTracker.getInstance().trackEvent("shouye");
		EventTracker.getInstance().start().setAction("click").setPage("special").setVid("v7").upload();
		ActivityController<QuickTransferLocalFileActivity> screen = Robolectric.buildActivity(QuickTransferLocalFileActivity.class).setup();
		assertTrue(server.received("/v3/hqtv/hcount").isEmpty());

		screen.pause();

		// decrypted and signed: stored() holds only requests whose sign checks out
		JsonObject data = JsonParser.parseString(awaitStored("/v3/hqtv/hcount").get("data")).getAsJsonObject();
		JsonArray events = data.getAsJsonArray("data");
		// oldest first; other tests' screens may have cached events before these two
		int last = events.size() - 1;
		assertEquals("shouye", events.get(last - 1).getAsJsonObject().get("action").getAsString());
		assertEquals("v7", events.get(last).getAsJsonObject().get("vid").getAsString());
		assertEquals("1", data.getAsJsonObject("publicParams").get("vcode").getAsString());
	}

	@Test
	public void pushedFileSizeIsUploaded() throws Exception {
		PushUpload.upload("clip.mp4", "video bytes", false);

		Map<String, String> stored = awaitStored("/v3/hqtv/uploadfile");
		assertEquals("11", stored.get("fileSize"));
		assertTrue(server.lastRequest("/v3/hqtv/uploadfile").signOk);
	}

	@Test
	public void failedPushIsSentToTheErrorLog() throws Exception {
		PushUpload.upload("clip.mp4", "video bytes", true);

		assertTrue(awaitStored("/v3/hqtv/errorlog").get("content").contains("IOFileUploadException"));
	}

	private static Map<String, String> awaitStored(String path) {
		waitUntil(path, () -> !server.stored(path).isEmpty());
		List<Map<String, String>> stored = server.stored(path);
		assertEquals(1, stored.size());
		return stored.get(0);
	}
}
