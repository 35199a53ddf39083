package com.dalsaria.haqu.utils;

import static org.junit.Assert.assertTrue;

import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating quiz countdown: it asks the stand-in's /v1/gameinfo for the next game and shows
 * mm:ss once the game is within HQ_ANSWER_COUNT_DOWN_TIME.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingCountDownManagerTest extends ScreenTest {

    @After
    public void dismiss() {
        FloatingCountDownManager.dismiss();
    }

    @Test
    public void showsTheCountDownWhenTheGameIsWithinTheStoredTime() {
        // the stand-in's games start twice a day, so two days always reach the next one
        PrefsUtil.putLong(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_TIME, 2 * 24 * 3600 * 1000L);
        FloatingCountDownManager.show();
        waitUntil("the countdown", FloatingCountDownManager::isShowing);
        assertTrue(server.received("/v1/gameinfo").size() > 0);
    }
}
