/*
 * One test places a 200x100 DBImageView with a focus ratio of 1.2 in a window and checks the frame
 * FocusHighlighter aims for when that view is focused. The frame grows by the ratio about the
 * view's centre, measured from the view's rectangle in the window. Width 200 becomes 240, adding
 * 20 on each side, and height 100 becomes 120, adding 10 on each side.
 */
package com.dalsaria.palaemon.focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.FocusableContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusHighlighterTest {

    @Test
    public void frameGrowsByTheFocusedViewsRatioAboutItsCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        DBImageView poster = new DBImageView(activity);
        poster.setOnFocusRatio(1.2f);
        root.addView(poster, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Runs the pending layout so the poster has its size before its rectangle is read.
        shadowOf(Looper.getMainLooper()).idle();
        Rect bounds = new RectHelper().getRectInWindow(poster);

        FocusHighlighter highlighter = new FocusHighlighter(new FocusableContainer(activity, null));
        highlighter.focusView(poster, 0, 0);
        // The targets are read after release, so release must leave them set.
        highlighter.release();

        assertEquals(bounds.left - 20, highlighter.targetLeft);
        assertEquals(bounds.top - 10, highlighter.targetTop);
        assertEquals(bounds.right + 20, highlighter.targetRight);
        assertEquals(bounds.bottom + 10, highlighter.targetBottom);
    }
}
