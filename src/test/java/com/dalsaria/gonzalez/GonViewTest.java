/*
 * Inflates a real app layout under Robolectric and checks the width, height, padding and margins
 * of two of its views after scaling to the screen.
 */
package com.dalsaria.gonzalez;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.haqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gon_ sizes of a layout are 1920x1080 design pixels: on a 960x540 screen they come out at half.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-mdpi")
public class GonViewTest {

    @Test
    public void sizeMarginsAndPaddingOfALayoutAreScaledToTheScreen() {
        // setup() takes the activity through create, start and resume, giving a context that
        // carries the 960x540 mdpi configuration.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The FrameLayout only supplies layout params for the cell's root; false keeps the cell
        // unattached.
        View cell = LayoutInflater.from(activity).inflate(R.layout.item_new_hot_channel_video, new FrameLayout(activity), false);
        View title = cell.findViewById(R.id.item_new_channel_video_tv_title);
        // Sizes are read from layout params and padding, which are in pixels; at mdpi one dp is
        // one pixel.
        assertEquals(186, title.getLayoutParams().width);
        assertEquals(26, title.getLayoutParams().height);
        assertEquals(9, title.getPaddingLeft());
        ViewGroup.MarginLayoutParams time = (ViewGroup.MarginLayoutParams) cell.findViewById(R.id.item_new_channel_video_tv_time).getLayoutParams();
        assertEquals(5, time.rightMargin);
        assertEquals(5, time.topMargin);
    }
}
