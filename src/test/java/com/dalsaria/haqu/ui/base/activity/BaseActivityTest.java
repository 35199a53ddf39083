/*
 * Checks BaseActivity's loading view with a minimal subclass: it shows the loading view in a plain
 * root, schedules its hide, then pumps the main looper until the root is empty. The test then
 * expects the error dialog to be showing, and expects a click on its retry view to close the
 * dialog and reach onRetry.
 */
package com.dalsaria.haqu.ui.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Smallest BaseActivity: root is the parent the loading view is added to, and retries counts
     * onRetry calls.
     */
    public static class Screen extends BaseActivity {
        RelativeLayout root;
        int retries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new RelativeLayout(this);
            setContentView(root);
            initLoadingView(this);
        }

        @Override
        public void onRetry() {
            retries++;
        }
    }

    /** Loading shows, times out into the error dialog, and its picture retries. */
    @Test
    public void loadingTimesOutIntoTheErrorDialogWhosePictureRetries() throws InterruptedException {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showLoading(screen.root);
        assertTrue(screen.root.getChildAt(0) instanceof LoadingView);

        screen.scheduleHide(100, TimeUnit.MILLISECONDS, screen.root);
        // the delay runs on an Rx timer thread, then hands back to the main thread
        for (long end = System.currentTimeMillis() + 5000;
                screen.root.getChildCount() > 0 && System.currentTimeMillis() < end; ) {
            // Each pass moves the looper clock on 50 ms and sleeps 20 ms of real time for the
            // timer thread, bounded by five seconds of wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(0, screen.root.getChildCount());
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotNull(error);
        assertTrue(error.isShowing());

        // One click takes retries from 0 to 1.
        error.findViewById(R.id.retry_view).performClick();
        assertFalse(error.isShowing());
        assertEquals(1, screen.retries);
    }
}
