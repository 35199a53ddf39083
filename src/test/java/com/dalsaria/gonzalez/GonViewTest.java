package com.dalsaria.gonzalez;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.view.GonRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Design pixels (1920x1080) on a 960x540 screen come out at half size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-mdpi")
public class GonViewTest {

    @Test
    public void sizeMarginsAndPaddingAreScaledToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        GonRecyclerView view = new GonRecyclerView(activity);
        view.setGonSize(400, 200);
        view.setGonMargin(40, 20, 0, 0);
        view.setGonPadding(20);
        root.addView(view, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(20, params.leftMargin);
        assertEquals(10, params.topMargin);
        assertEquals(10, view.getPaddingLeft());
        assertEquals(10, view.getPaddingBottom());
        assertEquals(400, view.getGonWidth());

        view.setGonWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
    }
}
