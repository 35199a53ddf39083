/*
 * Checks that the application class from the manifest starts. It registers itself as the singleton
 * and leaves the HTTP manager, the device event bus directory and the player size set up. A stored
 * hard-decoding choice changes the player width once onCreate runs again.
 */
package com.dalsaria.haqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.hqplayer.PlayerConfig;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HaquApplicationTest {

	@Test
	public void applicationFromTheManifestStarts() {
		// Robolectric creates the manifest's application before the test runs, so this is the
		// instance it has already set up.
		HaquApplication app = (HaquApplication) RuntimeEnvironment.getApplication();
		assertSame(app, HaquApplication.getInstance());
		assertEquals("哈趣", app.getString(R.string.app_name));
		assertNotNull(OkHttpClientManager.getInstance());
		assertNotNull(DeviceEventBus.getInstance().getFileDirectory());
		// no stored decoder: 软解
		assertEquals(981, PlayerConfig.getInstance().getWidth());
		assertEquals(358, PlayerConfig.getInstance().getHeight());
	}

	@Test
	public void storedHardDecodingSetsThePlayer() {
		PrefsUtil.putString(PrefsUtil.PrefKey.PLAYER_MODEL, "硬解");
		// onCreate is run again by hand so the application reads the hard-decoding choice just
		// stored.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(178, PlayerConfig.getInstance().getWidth());
	}
}
