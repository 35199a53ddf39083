/*
 * These tests drive the news screen, opened with a story id and title as today's tile does,
 * against the HTTP server held in the inherited server field. Every test first waits for three
 * menu categories, then focuses the menu; after the load delay the focused category's items fill
 * the content list, and DOWN moves to the next category. The second test stops the server around
 * the first load to get the failure tip, then restarts it on the same port so the next category
 * loads from the same address.
 */
package com.dalsaria.haqu.ui.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.news.adapter.NewsContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandInServer;

/**
 * The fixed screen size keeps which menu entry each D-pad press reaches the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class NewsActivityTest extends ScreenTest {

    @Test
    public void todaysItemPlaysAndAnotherCategoryShowsItsOwnItems() {
        NewsActivity activity = openOnTheCategories();
        RecyclerView menu = activity.findViewById(R.id.activity_news_cate_menu_gv);
        RecyclerView content = activity.findViewById(R.id.activity_news_cate_content_gv);

        // a focused category loads its items 400 ms later; sohu items are left out
        menu.requestFocus();
        idleFor(400);
        waitUntil("items of 要闻", () -> content.getAdapter().getItemCount() > 0);
        // The titles are compared as a list's text, so both which items appear and their order
        // count.
        assertEquals("[城市地铁新线路今日开通, 图书馆延长夜间开放时间]", titles(content));
        TextView playing = activity.findViewById(R.id.activity_news_title_tv);
        // The title view still shows the story from the intent, not the first item of the list.
        assertEquals("图书馆延长夜间开放时间", playing.getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(1000);
        // The item count is already above zero from 要闻, so the wait instead watches for 要闻's first
        // title to leave the list.
        waitUntil("items of 科技", () -> !titles(content).contains("城市地铁新线路今日开通"));
        assertEquals("[新款折叠屏手机发布, 机器人送餐走进校园]", titles(content));
    }

    @Test
    public void aCategoryThatLoadsAfterTheFirstLoadFailedPlaysItsFirstItem() {
        NewsActivity activity = openOnTheCategories();
        RecyclerView menu = activity.findViewById(R.id.activity_news_cate_menu_gv);

        // the server goes away before the first category's items are asked for, and comes back
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        View tip = activity.findViewById(R.id.activity_news_content_tip1_tv);
        server.stop();
        try {
            menu.requestFocus();
            idleFor(400);
            waitUntil("the failure tip", () -> tip.getVisibility() == View.VISIBLE);
        } finally {
            // The restart is in finally so the server is back on the same address even when the
            // wait fails.
            server = ApiStandInServer.start(port);
        }

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(1000);
        TextView playing = activity.findViewById(R.id.activity_news_title_tv);
        // After the failed first load, the next category that loads puts its first item in the
        // title view.
        waitUntil("科技 playing", () -> "新款折叠屏手机发布".equals(playing.getText().toString()));
        // The successful load hides the failure tip shown earlier.
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** Opens the screen on today's story of 要闻, as its tile does, and waits for the categories. */
    private static NewsActivity openOnTheCategories() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("today_news_id", "n1").putExtra("today_news_title", "图书馆延长夜间开放时间");
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().windowFocusChanged(true).get();
        RecyclerView menu = activity.findViewById(R.id.activity_news_cate_menu_gv);
        // Three categories mean the menu has loaded; any key press before that would find no
        // entries.
        waitUntil("categories", () -> menu.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * Returns the list's text form, for example "[a, b]", so one assertEquals checks both titles
     * and order.
     */
    private static String titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (NewsContentBean.DataBean item : ((NewsContentAdapter) list.getAdapter()).getItems()) {
            titles.add(item.getTitle());
        }
        return titles.toString();
    }
}
