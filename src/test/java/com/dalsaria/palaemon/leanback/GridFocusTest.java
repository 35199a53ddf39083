/*
 * setUp lays out a focusable search view above a DBVerticalRecyclerView. Each of its rows holds a
 * DBHorizontalRecyclerView of items labelled row-position, and focus starts on item 0-0. A Walls
 * listener on the list and on every row logs each selection as name:position and each blocked move
 * as name wall into events, which the tests compare in order. press sends keys through the
 * window's view root and returns the label of whatever holds focus afterwards.
 */
package com.dalsaria.palaemon.leanback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * D-pad keys sent through the window, as a remote sends them, to a vertical list of 3 horizontal
 * rows of 8 items (the screen shows 6 of them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-mdpi")
public class GridFocusTest {
    private Activity activity;
    private TextView search;
    private DBVerticalRecyclerView list;
    /**
     * Shared by every listener and cleared after setup, so only moves made by a test are logged.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Window focus lets the view root deliver keys to the focused view.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        search = new TextView(activity);
        search.setFocusable(true);
        root.addView(search, new LinearLayout.LayoutParams(100, 40));
        list = new DBVerticalRecyclerView(activity);
        list.setAdapter(new RowAdapter());
        list.setOnBaseGridViewListener(new Walls("list"));
        // 400 px holds all three 100 px rows, so each row has a view for row() to read.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        // Runs layout so row 0's items exist before one is focused.
        shadowOf(Looper.getMainLooper()).idle();
        row(0).getChildAt(0).requestFocus();
        // Clearing here drops the events that the first focus and layout produced.
        events.clear();
    }

    private DBHorizontalRecyclerView row(int position) {
        // Row views are RelativeLayouts with the horizontal list as child 0; findViewByPosition
        // returns null for a row with no view, so this reads only laid-out rows.
        return (DBHorizontalRecyclerView) ((ViewGroup) list.getLayoutManager().findViewByPosition(position)).getChildAt(0);
    }

    private String press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            View decor = activity.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            // Down and up share a timestamp, as in one short press.
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
            // Idling after each press lets posted scrolls and focus changes finish before the next
            // key.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View focused = activity.getWindow().getDecorView().findFocus();
        // Anything focused other than the search view is read as an item's label.
        return focused == search ? "search" : ((TextView) focused).getText().toString();
    }

    @Test
    public void focusAndSelectionFollowTheKeys() {
        assertEquals("0-2", press(KeyEvent.KEYCODE_DPAD_RIGHT, 2));
        assertEquals(2, row(0).getSelectedPosition());
        // down enters the next row at that row's own selection (reported when the row was laid out)
        assertEquals("1-0", press(KeyEvent.KEYCODE_DPAD_DOWN, 1));
        assertEquals(1, list.getSelectedPosition());
        // Setting row 2's selection logs row 2:3 at once, which is why that entry comes before
        // list:2 in the log.
        row(2).setSelectedPosition(3);
        assertEquals("2-3", press(KeyEvent.KEYCODE_DPAD_DOWN, 1));
        // past the items on screen, the row scrolls and focus follows
        assertEquals("2-7", press(KeyEvent.KEYCODE_DPAD_RIGHT, 4));
        assertEquals(7, row(2).getSelectedPosition());
        assertEquals("[row 0:1, row 0:2, list:1, row 2:3, list:2, row 2:4, row 2:5, row 2:6, row 2:7]",
                events.toString());
    }

    @Test
    public void focusStopsAtTheEndsAndTheWallIsReported() {
        // At 0-0, left and up have nowhere to go. Down three times from row 0 reaches row 2, with
        // the third press hitting the list's end. Eight rights from 2-0 reach 2-7, with the eighth
        // hitting the row's end. Together these give the four walls below.
        assertEquals("0-0", press(KeyEvent.KEYCODE_DPAD_LEFT, 1));
        assertEquals("0-0", press(KeyEvent.KEYCODE_DPAD_UP, 1));
        assertEquals("2-0", press(KeyEvent.KEYCODE_DPAD_DOWN, 3));
        assertEquals("2-7", press(KeyEvent.KEYCODE_DPAD_RIGHT, 8));
        assertEquals("[row 0 wall, list wall, list wall, row 2 wall]", walls());
        // a focus link takes the key at the edge instead
        list.setFocusUpView(search);
        // Three ups from row 2 go to row 1, then row 0, then through the link to search.
        assertEquals("search", press(KeyEvent.KEYCODE_DPAD_UP, 3));
    }

    @Test
    public void unhandledKeysReachTheRowBeforeFocusMoves() {
        // The listener sees each key before the row moves, logs the row's selection and consumes
        // only RIGHT.
        row(0).setOnUnhandledKeyListener(event -> {
            events.add("key " + event.getKeyCode() + " at " + row(0).getSelectedPosition());
            return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
        });
        assertEquals("0-0", press(KeyEvent.KEYCODE_DPAD_RIGHT, 1));
        assertEquals("1-0", press(KeyEvent.KEYCODE_DPAD_DOWN, 1));
        // The consumed RIGHT (22) is seen twice, once for its down and once for its up, and focus
        // stays at 0-0. DOWN (20) is seen once, and then the list moves to row 1.
        assertEquals("[key 22 at 0, key 22 at 0, key 20 at 0, list:1]", events.toString());
    }

    /**
     * Keeps only the wall entries, in their logged order.
     */
    private String walls() {
        List<String> walls = new ArrayList<>();
        for (String event : events) {
            if (event.endsWith("wall")) {
                walls.add(event);
            }
        }
        return walls.toString();
    }

    private class Walls implements BaseGridView.OnBaseGridViewListener {
        private final String name;

        Walls(String name) {
            this.name = name;
        }

        @Override
        public void onGridViewEvent(RecyclerView recyclerView) {
            // Logs the grid's selected position after a move; the cast relies on every listener
            // here being set on a BaseGridView.
            events.add(name + ":" + ((BaseGridView) recyclerView).getSelectedPosition());
        }

        @Override
        public void onGridViewHitTheWall() {
            events.add(name + " wall");
        }
    }

    /**
     * Three rows, each a full-width 100 px RelativeLayout holding a horizontal list at child 0,
     * which is the layout row() relies on.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RelativeLayout layout = new RelativeLayout(parent.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            layout.addView(new DBHorizontalRecyclerView(parent.getContext()), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(layout) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseGridView row = (BaseGridView) ((ViewGroup) holder.itemView).getChildAt(0);
            // Each bind gives the row a fresh item adapter and a listener named by its position,
            // so a rebound row logs under its new position.
            row.setAdapter(new ItemAdapter(position));
            row.setOnBaseGridViewListener(new Walls("row " + position));
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Eight focusable 150x100 items per row; at 960 px wide six fit on screen, so reaching item 7
     * needs the row to scroll.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int row;

        ItemAdapter(int row) {
            this.row = row;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setFocusable(true);
            item.setLayoutParams(new RecyclerView.LayoutParams(150, 100));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(row + "-" + position);
        }

        @Override
        public int getItemCount() {
            return 8;
        }
    }
}
