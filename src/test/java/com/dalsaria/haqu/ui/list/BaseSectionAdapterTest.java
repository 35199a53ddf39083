/*
 * Puts four home sections into one SeriesAdapterBase without starting any activity; the sections
 * take null and the parent list is built on the Robolectric application. One section gets an
 * anonymous module whose isVisible returns false. The checks cover the row count, the lookup
 * through d, the view type of each row and the holder created for each type.
 */
package com.dalsaria.haqu.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.a.c.a.recommend.RecommendSection;
import com.dalsaria.haqu.ui.home.firstscreen.HomeFirstScreenAdapter;
import com.dalsaria.haqu.ui.home.secondscreen.FunnyModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotTopicModule;
import com.dalsaria.haqu.ui.home.sections.funny.FunnySectionAdapter;
import com.dalsaria.haqu.ui.home.series.SeriesAdapterBase;
import com.dalsaria.haqu.ui.home.tab.hot.section.hotspot.HotSpotSection;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home feed's sections in one list: a hidden section takes no row, positions map to their
 * section, and each row's view type (from its module, or the section's default) makes its holder.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSectionAdapterTest {

    @Test
    public void positionsMapAcrossSectionsAndAHiddenOneTakesNoRow() {
        HomeFirstScreenAdapter first = new HomeFirstScreenAdapter(null);
        FunnySectionAdapter hidden = new FunnySectionAdapter(null);
        // An anonymous module whose isVisible returns false, so the adapter must skip this whole
        // section.
        hidden.setSection(new FunnyModule(new HomeSecondScreenBean()) {
            @Override
            public boolean isVisible() {
                return false;
            }
        });
        // No module is set on this section.
        RecommendSection hotRank = new RecommendSection(null);
        HotSpotSection topics = new HotSpotSection(null);
        topics.setData(new HotTopicModule(new HomeSecondScreenBean()));

        SeriesAdapterBase adapter = new SeriesAdapterBase();
        adapter.setSections(first, hidden, hotRank, topics);

        // Four sections with one hidden give 3 rows.
        assertEquals(3, adapter.getItemCount());
        assertSame(first, adapter.d(0));
        assertSame(hotRank, adapter.d(1));
        assertSame(topics, adapter.d(2));
        // Past the last row, d returns null instead of throwing.
        assertNull(adapter.d(3));
        // no module: the section's default type; with one: the module's type
        assertEquals(10, adapter.getItemViewType(0));
        assertEquals(80, adapter.getItemViewType(1));
        assertEquals(90, adapter.getItemViewType(2));

        HQVerticalRecyclerView parent = new HQVerticalRecyclerView(RuntimeEnvironment.getApplication());
        // Creates one holder per row, using that row's own view type.
        for (int position = 0; position < 3; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            assertTrue(holder instanceof KeyAwareViewHolder);
            // Creating a holder also stores it on the section that owns the row, and getViewHolder
            // returns that same instance.
            assertSame(holder, ((BaseSectionAdapter) adapter.d(position)).getViewHolder());
        }
    }
}
