/*
 * Shows the videos of one tag in a four-column grid under a title bar, loading them page by page
 * through ApiClient.loadTagVideos. The tag comes from the launching intent's "id" extra. onCreate
 * builds all views in code, then loadArguments reads the intent and requests page 1. Each
 * successful reply goes to onPageLoaded, which replaces or extends the adapter and advances the
 * shared page counter; a failure shows the error view, whose retry requests the same page again.
 * Selection changes trigger preloading of the next page, unhandled D-pad keys get edge handling,
 * and item clicks and focus gains are sent to reportEvent.
 */
package com.dalsaria.haqu.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.a.VideoAdapter;
import com.dalsaria.haqu.b.ApiClient;
import com.dalsaria.haqu.c.ClickEvent;
import com.dalsaria.haqu.c.VideoItem;
import com.dalsaria.haqu.c.VideoListResponse;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.h.FocusUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.tvrecyclerview.leanbacksource.BaseGridView;
import com.tvrecyclerview.leanbacksource.OnChildViewHolderSelectedListener;
import com.tvrecyclerview.leanbacksource.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TagVideosActivity extends AbstractActivity implements ItemEventListener {

    private RelativeLayout rootLayout;
    private VerticalGridView gridView;
    private TextView titleView;
    private VideoAdapter adapter;
    private String videoId;

    /**
     * Gives only the item at the last adapter position a scaled 60 bottom offset, so the final row
     * of the grid sits clear of the bottom edge instead of flush with it.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == (adapter.getItemCount() - 1)) {
                outRect.bottom = ScaleUtils.scaleSize(60);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        // Clipping is turned off on the root and the grid so that a focused tile, scaled up to 1.1
        // in onItemFocusChange, can draw past its cell and its parent's bounds.
        rootLayout.setClipChildren(false);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.theme_bg));
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        initGrid();
        loadArguments();
    }

    private void initGrid() {
        gridView = new VerticalGridView(this);
        gridView.setClipChildren(false);
        gridView.setNumColumns(4);
        gridView.setColumnWidth(ScaleUtils.scaleSize(430));
        gridView.addItemDecoration(itemDecoration);
        // The grid starts with an empty adapter; onPageLoaded fills it. The activity is passed as
        // the item listener, so clicks and focus changes come back to onItemClick and
        // onItemFocusChange.
        adapter = new VideoAdapter(this, new ArrayList<VideoItem>(), this);
        gridView.setAdapter(adapter);
        gridView.setOnUnhandledKeyListener(new BaseGridView.OnUnhandledKeyListener() {
            @Override
            public boolean onUnhandledKey(KeyEvent event) {
                TagVideosActivity.this.handleKeyEvent(gridView, event);
                // Returning false leaves the key unconsumed, so normal dispatch still sees it
                // after handleKeyEvent has run.
                return false;
            }
        });

        gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (parent.getAdapter() == null) {
                    return;
                }
        /*
        预加载下一页
         */
                int count = parent.getAdapter().getItemCount();
                // Preloading fires while the selection is in the band from count-8 to count-5.
                // Example with 20 items: at position 12, 16 < 20, count becomes 16, and 16 >= 16
                // loads; at 11, 15 < 16 does nothing; at 16, 20 < 20 fails, so nothing loads.
                if (position + 4 < count) {
                    count = count - 4;
                    if (position + 4 >= count) {
                        // Passes the field page, which already points at the next page that has
                        // not been loaded yet.
                        loadPage(page, false);
                    }
                }
                // Calls the listener's own base implementation after the preload check.
                super.onChildViewHolderSelected(parent, child, position, subposition);
            }
        });
        rootLayout.addView(gridView);
        LayoutUtils.setLayoutWithRules(gridView, 0, 120, 0, 0, 1720, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout
                .CENTER_HORIZONTAL});

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.BOTTOM);
        titleView.setTextSize(ScaleUtils.scaleTextSize(36));
        titleView.setPadding(ScaleUtils.scaleSize(110), 0, 0, ScaleUtils.scaleSize(15));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Gives the title the theme background so the title strip keeps a solid background of its
        // own.
        titleView.setBackgroundColor(getResources().getColor(R.color.theme_bg));
        rootLayout.addView(titleView);
        LayoutUtils.setLayout(titleView, 0, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, 100);
    }

    private void loadArguments() {
        // The id is stored before the null check because loadPage sends videoId with every
        // request. Without an id the activity closes at once and nothing is requested.
        String id = getIntent().getStringExtra("id");
        videoId = id;
        if (id == null) {
            finish();
            return;
        }
        // The name is optional; without it the title stays empty.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            titleView.setText(name);
        }
        loadPage(page, false);
    }


    /**
     * Number of the next page to request. It starts at 1, is reset to 1 when page 1 arrives, and
     * goes up by one after each successful load.
     */
    private int page = 1;
    /**
     * Page count from the last reply's pageNum. It starts at 1 so that the first request for page
     * 1 passes the guard in loadPage.
     */
    private int totalPages = 1;

    private void loadPage(final int page, final boolean update) {
        // Skips the request while a load is flagged as in progress or when the requested page is
        // past the known page count, for example page 4 when totalPages is 3.
        if (isLoading || page > totalPages) {
            return;
        }
        showLoading();
        ApiClient.loadTagVideos(this, new ResultCallback<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                // The page and update values captured here are passed on, so onPageLoaded knows
                // which page this reply belongs to.
                onPageLoaded(response, page, update);
            }

            @Override
            public void onError(Call call, Exception e) {
                onLoadFailed();
            }

            @Override
            public void onResponse(String response) {

            }
        }, videoId, page);
    }

    private void onLoadFailed() {
        // Cancels outstanding requests registered under this activity, clears the loading state,
        // and shows the error view whose retry leads to onRetry.
        OkHttpClientManager.cancelTag(this);
        finishLoading();
        showErrorView();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Requests the same page that failed, because page only advances on success.
        loadPage(page, false);
    }

    private void onPageLoaded(VideoListResponse response, final int page, final boolean update) {
        // A null reply, a false result flag or an empty item list only hides the loader and shows
        // a toast. page and totalPages stay as they were, so a later selection change can ask for
        // the same page again.
        if (response == null || !response.result || response.items == null || response.items.size() <= 0) {
            finishLoading();
            Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();

            return;
        }
        // Takes the page count from every reply, so the limit checked in loadPage follows the
        // server.
        this.totalPages = response.pageNum;
        if (adapter != null) {
            // Page 1 gets a fresh adapter set on the grid, which drops any items shown before.
            // Later pages are appended to the current adapter.
            if (page == 1) {
                adapter = new VideoAdapter(this, new ArrayList<VideoItem>(),this);
                gridView.setAdapter(adapter);
                adapter.addItems(response.items);
                this.page = 1;
            } else {
                adapter.addItems(response.items);
            }
        }
        // Moves on to the next page. Example: page 1 arrives, page is set to 1 and becomes 2; page
        // 2 arrives and page becomes 3.
        this.page++;
        finishLoading();
    }

    private void finishLoading() {
        hideLoading();
        // Clears the flag that loadPage checks, so the next page can be requested.
        isLoading = false;
    }

    private void handleKeyEvent(VerticalGridView gridView, KeyEvent event) {
        // Only the first press of a key is handled; auto-repeat events and an unset adapter are
        // ignored.
        if (event.getRepeatCount() != 0 || gridView.getAdapter() == null) {
            return;
        }
        int position = gridView.getSelectedPosition();
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            int listCount = gridView.getAdapter().getItemCount();
            // listCount % 4 is the number of items in the last, partly filled row. For 10 items it
            // is 2, so lastRows holds 7 and 6: the positions in the row above that have no item
            // below them.
            int lastRow = listCount % 4;
            int[] lastRows = new int[3];
            switch (lastRow) {
                case 1:
                    lastRows[0] = listCount - 2;
                    lastRows[1] = listCount - 3;
                    lastRows[2] = listCount - 4;
                    break;
                case 2:
                    lastRows[0] = listCount - 3;
                    lastRows[1] = listCount - 4;
                    break;
                case 3:
                    lastRows[0] = listCount - 4;
                    break;
            }
            // Down from one of those positions jumps smoothly to the last item, which would
            // otherwise not be reachable from them. With 10 items, pressing down on 6 or 7 selects
            // 9.
            if (lastRow != 0) {
                for (int i = 0; i < 4 - lastRow; i++) {
                    if (lastRows[i] == position) {
                        gridView.setSelectedPositionSmooth(listCount - 1);
                        break;
                    }
                }
            }
            // A full last row counts as 4 items. Down from any item in the last row plays the
            // bottom-edge animation. The check uses the position from before any jump, so with 10
            // items it covers positions 8 and 9.
            lastRow = lastRow <= 0 ? 4 : lastRow;
            if (position >= (listCount - lastRow)) {
                FocusUtils.animateEdge(gridView, false, true);
            }
        } else if (position < 4 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                .KEYCODE_DPAD_UP) {
            // Up from the first four positions, which make up the top row, plays the top-edge
            // animation.
            FocusUtils.animateEdge(gridView, false, false);
        }
    }

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onItemClick(int type, int groupId, View gridView, View view) {
        List<VideoItem> mItems = adapter.getItems();
        // groupId is used as the index into the adapter's items and is checked against their count
        // before use. The reported event carries the tag id and the clicked item's id.
        if (groupId < mItems.size()) {
            VideoItem clickedItem = mItems.get(groupId);
            ClickEvent clickEvent = new ClickEvent(
                    ApiClient.ReportField.click.name(),
                    ApiClient.ReportField.tag_video_page.name(),
                    videoId,
                    clickedItem.id,
                    clickedItem.id,
                    ApiClient.ReportField.videolist.name()
            );
            reportEvent(clickEvent);
        }
    }

    @Override
    public void onItemFocusChange(int type, int groupId, View gridView, View view, boolean hasFocus) {
        // Gaining focus reports the same event that a click reports, then scales the tile up from
        // 1.0 to 1.1; losing focus scales it back down.
        if (hasFocus) {
            if (adapter.getItems().size() > groupId) {
                VideoItem clickedItem = adapter.getItems().get(groupId);
                ClickEvent clickEvent = new ClickEvent(
                        ApiClient.ReportField.click.name(),
                        ApiClient.ReportField.tag_video_page.name(),
                        videoId,
                        clickedItem.id,
                        clickedItem.id,
                        ApiClient.ReportField.videolist.name()
                );
                reportEvent(clickEvent);
            }
            FocusUtils.animateScale(view, 1.0f, 1.1f, 100);
        } else {
            FocusUtils.animateScale(view, 1.1f, 1.0f, 100);
        }
    }

    @Override
    public void onItemLongClick(int taskId, int msg, View data, View view) {

    }

    @Override
    public void onItemSelected(int taskId, int msg, View data, View view) {

    }
}
