package com.dalsaria.haqu.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiStandInServer;

/**
 * Base of the screen tests: the API stand-in runs for the class and the app is pointed at it;
 * the main looper runs while a screen waits for its answers; touch mode is off, as on a TV, and
 * D-pad keys go through the window as a remote sends them, with real event times.
 */
public abstract class ScreenTest {

    protected static ApiStandInServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiStandInServer.start().pointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ApiStandInServer.SETTING);
    }

    /**
     * The database outlives a test in this JVM: each screen test starts with no play records.
     * Robolectric resets the media player's shadow after each test: the stand-in serves no media,
     * so each test tells it every URL's length again.
     */
    @Before
    public void clearPlayRecordsAndKnowMedia() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PlayRecordRepository.getInstance().clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no " + what + " in time", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on, for delayed messages. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A dialog's window gets the focus, as the window manager gives it to a shown dialog. */
    protected static Dialog focused(Dialog dialog) {
        ((ShadowViewRootImpl) Shadow.extract(dialog.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        return dialog;
    }

    protected static void press(Activity activity, int keyCode) {
        press(activity.getWindow(), keyCode);
    }

    protected static void press(Window window, int keyCode) {
        View decor = window.getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
