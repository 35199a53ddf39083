package com.dalsaria.haqu.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.haqu.utils.prefs.PrefsUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandInServer;

/**
 * The floating quiz countdown: it asks the stand-in's /v1/gameinfo for the next game and shows
 * mm:ss once the game is within HQ_ANSWER_COUNT_DOWN_TIME.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingCountDownManagerTest {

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

    @After
    public void dismiss() {
        FloatingCountDownManager.dismiss();
    }

    @Test
    public void showsTheCountDownWhenTheGameIsWithinTheStoredTime() {
        // the stand-in's games start twice a day, so two days always reach the next one
        PrefsUtil.putLong(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_TIME, 2 * 24 * 3600 * 1000L);
        FloatingCountDownManager.show();
        long end = System.currentTimeMillis() + 10000;
        while (!FloatingCountDownManager.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(FloatingCountDownManager.isShowing());
        assertTrue(server.received("/v1/gameinfo").size() > 0);
    }
}
