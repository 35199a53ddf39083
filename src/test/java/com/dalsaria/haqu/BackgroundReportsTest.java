package com.dalsaria.haqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.haqu.ui.home.quicktransfer.QuickTransferLocalFileActivity;
import com.dalsaria.haqu.ui.remotepush.model.PushFileInfo;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.ui.remotepush.server.event.RemotePushListener;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.fileupload.FileUploadBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.ApiStandInServer;

/**
 * What the app reports to the API server in the background: the analytics events cached until a
 * screen pauses, the size of a file pushed from a phone, and the error log of a failed push.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReportsTest {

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
		appPushListener().onFileInfo(new PushFileInfo("clip.mp4", "/push/clip.mp4", 12345));

		Map<String, String> stored = awaitStored("/v3/hqtv/uploadfile");
		assertEquals("12345", stored.get("fileSize"));
		assertTrue(server.lastRequest("/v3/hqtv/uploadfile").signOk);
	}

	@Test
	public void failedPushIsSentToTheErrorLog() throws Exception {
		appPushListener().onError(new FileUploadBase.IOFileUploadException("upload broke", new IOException("reset")));

		assertTrue(awaitStored("/v3/hqtv/errorlog").get("content").contains("upload broke"));
	}

	/** The listener the app registered at start. */
	static RemotePushListener appPushListener() throws Exception {
		Field listener = DeviceEventBus.class.getDeclaredField("listener");
		listener.setAccessible(true);
		return (RemotePushListener) listener.get(DeviceEventBus.getInstance());
	}

	static Map<String, String> awaitStored(String path) {
		return awaitStored(server, path);
	}

	static Map<String, String> awaitStored(ApiStandInServer server, String path) {
		long end = System.currentTimeMillis() + 10000;
		List<Map<String, String>> stored = server.stored(path);
		while (stored.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
			stored = server.stored(path);
		}
		assertEquals(1, stored.size());
		return stored.get(0);
	}
}
