/*
 * A D-pad-driven search screen: on creation it lays out the on-screen keyboard, tips and
 * hot-keyword area, then requests hot keywords and shows up to six of them as two rows of
 * focusable cells. performSearch is the entry point for a query. It swaps the default panel for
 * the result panel, builds the result views once, and posts a delayed message that SearchHandler
 * turns into a fetchResults call. fetchResults loads results page by page into a three-column
 * grid. The shared keyword and page fields let it drop replies that no longer match, and
 * loadingMore stops repeat next-page requests, which come from item focus or, in touch mode, from
 * scrolling to the end. Failure and no-network panels take the grid's place when the first page
 * yields nothing.
 */
package com.dalsaria.haqu.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.api.HttpApi;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean;
import com.dalsaria.haqu.provider.net.http.model.SearchResultBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.search.adapter.SearchResultAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.NetworkUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.KeyboardLayout;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.dalsaria.haqu.utils.CharSequenceUtils.isEmpty;
import static com.dalsaria.haqu.utils.screen.LayoutUtils.createParams;
import static com.dalsaria.haqu.utils.screen.LayoutUtils.layoutView;
import static com.dalsaria.haqu.utils.screen.ViewLayoutUtils.layout;
import static com.dalsaria.haqu.utils.screen.ViewLayoutUtils.setTextSize;

public class SearchActivity extends BaseActivity implements View.OnKeyListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The handler must exist before any performSearch call, because that method posts to it
        // without a null check.
        handler = new SearchHandler(this);
        initViews();
        loadHotSearch();
    }


    private void loadHotSearch() {
        // Only onSuccess acts on the reply; errors are just logged and leave the hot-keyword area
        // empty.
        HttpApi.searchHot(this, new ResultCallback() {
            @Override
            public void onError(Call request, Exception e) {
                Log.e("SearchActivity","getHotSearch方法请求出错"  +  e.getMessage());
            }

            @Override
            public void onResponse(String response) {
            }
            @Override
            public void onSuccess(Object o) {
                handleHotSearch((SearchHotBean)o);
            }

            public void handleHotSearch(SearchHotBean bean){
                // Rows are built only when at least one keyword arrives; a null or empty reply
                // leaves popularButtons untouched.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0){
                    addHotKeywordViews(SearchActivity.this,bean.getData());
                }
            }
        });
    }


    /**
     * 加入热门搜索视图
     */
    private void addHotKeywordViews(Context context,List<SearchHotBean.SearchHotItemBean> list) {
        // Builds two rows of three cells. Row 1 reads list.get(i * j) with i fixed at 1, giving
        // entries 0 to 2. Row 2 reads entries 3 to 5. Cells with no matching entry in the list
        // are left out.
        for (int i = 1; i < 3; i++) {
            final int index = i;
            LinearLayout insideLl = new LinearLayout(context);
            insideLl.setClipChildren(false);
            for (int j = 0; j < 3 ; j++) {
                // For row 1 the entry index is j, for row 2 it is j + 3; once that index reaches
                // the list size, the rest of the row is skipped. With 4 entries, row 1 gets three
                // cells and row 2 gets one.
                if ((index == 1 ? j : j + 3) >= list.size()) break;
                final int subIndex = j;

                final RelativeLayout rl = new RelativeLayout(context);
                final View focusView = new View(context);
                final TextView tvHot = new TextView(context);
                // focusView is added before tvHot so it draws underneath and carries the focus
                // highlight. clipChildren false on rl and insideLl lets the highlight and the 1.1
                // scale draw past the cell's bounds.
                rl.addView(focusView,createParams(-22,-22,-22,-22,MATCH_PARENT,MATCH_PARENT,false));
                rl.addView(tvHot,createParams(0,0,304,72,false));
                rl.setClipChildren(false);
                tvHot.setFocusable(true);
                tvHot.setSingleLine(true);
                tvHot.setHorizontallyScrolling(true);
                // A limit of -1 repeats the marquee indefinitely, but it only runs while ellipsize
                // is MARQUEE, which the focus listener sets on focus.
                tvHot.setMarqueeRepeatLimit(-1);
                    tvHot.setTextColor(Color.parseColor("#cccccc"));
                ImageUtils.setBackground(tvHot, R.drawable.bg_search_key_square);
                setTextSize(tvHot,30.0f);
                tvHot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus the highlight moves from tvHot's background to focusView, and
                        // the cell scales to 1.1 over 100 ms. On blur this reverses, and tvHot
                        // gets the default_search_hot image rather than its first background.
                        if (hasFocus) {
                            ImageUtils.setBackground(focusView, R.mipmap.focus_search_hot);
                            ImageUtils.setBackground(tvHot, null);
                            ScaleAnimator.scaleView(rl, 1.0f, 1.1f, 100);
                        } else {
                            ImageUtils.setBackground(focusView, null);
                            ImageUtils.setBackground(tvHot,R.mipmap.default_search_hot);
                            ScaleAnimator.scaleView(rl, 1.1f, 1.0f, 100);
                        }
                        // subIndex is always below 3, so only row 1 cells switch text colour with
                        // focus; row 2 keeps the colour set at creation.
                        if (subIndex < 3 && index == 1) {
                            tvHot.setTextColor(Color.parseColor(hasFocus ? "#ffffff" : "#cccccc"));
                        }
                        ((TextView)v).setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    }
                });
                tvHot.setEllipsize(TextUtils.TruncateAt.END);

                // i equals index here, so row 1 starts grey (#cccccc) and row 2 starts white.
                tvHot.setTextColor(Color.parseColor(subIndex < 3 && i == 1  ? "#cccccc":"#ffffff"));

                tvHot.setPadding(ViewLayoutUtils.scale(20),0,ViewLayoutUtils.scale(20),0);
                tvHot.setGravity(Gravity.CENTER);

                if (index == 1){
                    tvHot.setText(list.get(i * j).getName(ResourceUtils.getString(R.string.search_activity_hot_movie)));
                } else if (index == 2){
                    tvHot.setText(list.get(j + 3).getName(ResourceUtils.getString(R.string.hot_fragment_hot_video)));
                }

                tvHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index and subIndex are captured per cell, so each listener knows which
                        // row and column it belongs to.
                        onHotKeyClick(index,subIndex,list,v);
                    }
                });
                insideLl.addView(rl);
                layout(rl,302,74,24,12,0,12);
            }
            // Each row becomes its own LinearLayout inside popularButtons, even when it holds a
            // single cell.
            popularButtons.addView(insideLl);
        }
    }

    /**
     * Recomputes the entry from row and column. In row 1, index * subIndex equals subIndex; in row
     * 2 it is subIndex + 3. The second cell of row 2 gives entry 4, whose name is put into the
     * keyboard input.
     */
    void onHotKeyClick(int index, int subIndex, List<SearchHotBean.SearchHotItemBean> list, View v) {
        int position;
        if (index == 1){
            position = index * subIndex;
        }else{
            position = subIndex + 3 ;
        }
        SearchHotBean.SearchHotItemBean bean = list.get(position);
        keyboard.setInputText(bean.getName("a"));
        int keyPosition = 1 ;
        // Makes the tracked position 1-based, so entry 4 is tracked as sousuo_guanjianci5.
        position += keyPosition;
        Log.d("jdoe","搜索热门 position=" + position);


        EventTracker.getInstance().trackEvent("sousuo_guanjianci" + position);

    }

    /**
     * Runs once, on the first non-empty search, guarded by viewsInitialized. performSearch makes
     * resultStub visible first, which inflates the stub, so the findViewById lookups below find
     * its views.
     */
    private void initResultViews() {
        viewsInitialized = true;

        // title view
        TextView txtTitle = findViewById(R.id.txt_search_title);
        layout(txtTitle,WRAP_CONTENT,WRAP_CONTENT,60,120,0,0);
        setTextSize(txtTitle,36.0f);

        // loading
        RelativeLayout pbFrame = new RelativeLayout(this);
        NProgressBar pb = new NProgressBar(this);
        pbFrame.addView(pb);
        // The progress bar sits in a full-screen transparent dialog that is shown while a page is
        // fetched and dismissed when the reply is handled.
        layoutView(pb,0,0,550,0,100,100,new int[]{RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.CENTER_IN_PARENT});
        loadingDialog = new Dialog(this, R.style.Dialog_transparent);
        loadingDialog.setContentView(pbFrame, new ViewGroup.LayoutParams(MATCH_PARENT,MATCH_PARENT));

        failImage = findViewById(R.id.search_fail);
        layout(failImage,322,230,470,80);

        ImageUtils.setBackground((View) failImage,R.mipmap.icon_search_error_default);
        failText = findViewById(R.id.search_fail_tv);
        RelativeLayout.LayoutParams failLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        failLp.setMargins(ScaleUtils.scaleX(366), ScaleUtils.scaleY(400), 0, 0);
        failText.setLayoutParams(failLp);
        failText.setText("我已经尽力了...真的没有找到...");
        // ARGB light grey with alpha 0x4C of 0xFF, about 30% opacity.
        failText.setTextColor(0x4CCCCCCC);
        failText.setTextSize(ScaleUtils.scaleTextSize(40));

        // results
        RelativeLayout layout = findViewById(R.id.rl_content_list);

        layout(layout,MATCH_PARENT,MATCH_PARENT);
        resultList = findViewById(R.id.lv_search_result);
        resultList.setColumnWidth(ScaleUtils.scaleX(388));
        resultList.setNumColumns(3);
        resultList.setClipChildren(false);
        resultList.setClipToPadding(false);
        // The stored touch-mode flag is read once here. Only in touch mode does the grid get a
        // vertically scrolling GridLayoutManager and scroll-to-end paging; otherwise paging comes
        // from item focus in onItemFocusChange.
        final boolean touchMode = PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE,false);
        if(touchMode){// 触摸模式
            resultList.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }
        resultList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(rv, 1) being false means the bottom is reached. onScrolled
                // fires many times per scroll, so loadingMore keeps this to one request until the
                // page is handled.
                if(touchMode && !loadingMore && !ViewCompat.canScrollVertically(recyclerView,1) && recyclerView instanceof HQVerticalRecyclerView){
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image requests are paused while a fling settles and resumed once scrolling
                // goes idle; dragging leaves the current state unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.e("rroe","SCROLL_STATE_SETTLING");
                        Glide.with(SearchActivity.this).pauseRequests();
                        break;
                    default:
                        Glide.with(SearchActivity.this).resumeRequests();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Keys the list does not handle go to onResultKey, which never consumes them.
        resultList.setOnUnhandledKeyListener(event -> onResultKey(event));
        // bottomSpaceDecoration is a field initializer, so it already exists when this method
        // runs.
        resultList.addItemDecoration(bottomSpaceDecoration);
        resultAdapter = new SearchResultAdapter(this,new ArrayList<VideoItemBean>(),this);
        resultAdapter.setHasStableIds(true);
        resultList.setAdapter(resultAdapter);
        resultList.setOnKeyListener(this);
        layout(resultList,MATCH_PARENT,MATCH_PARENT,60,46);


        TextView txtNoRetry = findViewById(R.id.search_no_net_retry_title_tv);
        setTextSize(txtNoRetry,38.0f);
        layout(txtNoRetry,MATCH_PARENT,WRAP_CONTENT,0,300);
        final RelativeLayout noRetryContainer = findViewById(R.id.search_net_retry_bt_view);
        layout(noRetryContainer,242,90,0,390);
        final View noRetryFocus = findViewById(R.id.search_net_retry_bt_focus);
        layout(noRetryFocus,WRAP_CONTENT,WRAP_CONTENT,-22,-22,-22,-22);
        Button noRetry = findViewById(R.id.search_net_retry_btn);
        // The retry button swaps its background for the shared focus image on focus and scales its
        // container, the same way the hot-keyword cells do.
        noRetry.setOnClickListener(v -> onRetryClick(v));
        noRetry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ImageUtils.setBackground(noRetryFocus, R.mipmap.focus_search_hot);
                    ImageUtils.setBackground(v, null);
                    ScaleAnimator.scaleView(noRetryContainer, 1.0f, 1.1f, 100);
                } else {
                    ImageUtils.setBackground(noRetryFocus, null);
                    ImageUtils.setBackground(v, R.drawable.bg_search_key_square);
                    ScaleAnimator.scaleView(noRetryContainer, 1.1f, 1.0f, 100);
                }
            }
        });
        setTextSize(noRetry,38.0f);
        layout(noRetry,242,90,0,0);
        noNetLayout = findViewById(R.id.search_layout_no_net);
        layout(noNetLayout,MATCH_PARENT,920);
    }

    
    /**
     * Adds 60 scaled units of space below the last item only, so the final row is not flush with
     * the list's bottom edge.
     */
    private RecyclerView.ItemDecoration bottomSpaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == adapter.getItemCount() -1){
                outRect.bottom = ScaleUtils.scaleSize(60);
            }
        }
    };
    
    /**
     * Always returns false, so the key event keeps propagating after the navigation handling.
     */
    boolean onResultKey(KeyEvent event) {
        handleKeyNavigation(resultList,event);
        return false ;
    }

    /**
     * Shows the loading dialog, hides the no-network panel and resets the keyboard.
     */
    void onRetryClick(View v) {
        loadingDialog.show();
        noNetLayout.setVisibility(View.GONE);
        keyboard.resetKeyboard();

    }
    private void initViews() {
        // Read once; onItemFocusChange compares it against one device model to skip focus effects.
        deviceModel = DeviceInfo.getInstance().getModel();
        keyboard = findViewById(R.id.keyboard_view);
        layout(keyboard,640,MATCH_PARENT);
        ImageView bgIvew = findViewById(R.id.img_search_bg);
        layout(bgIvew,-1,-1);
        TextView txtTip1 = findViewById(R.id.tv_search_tip1);
        layout(txtTip1,WRAP_CONTENT,WRAP_CONTENT,50,50);
        setTextSize(txtTip1, 36.0f);
        TextView txtTip2 = findViewById(R.id.tv_search_tip);
        txtTip2.setTextColor(Color.LTGRAY);
        layout(txtTip2,WRAP_CONTENT,WRAP_CONTENT,35,36);
        setTextSize(txtTip2, 30.0f);

        ImageView imgTip = findViewById(R.id.img_tip);
        ImageUtils.setBackground((View) imgTip,R.mipmap.search_tip);
        layout(imgTip,617,130,0,0,0,270);

        // layouts
        defaultLayout = findViewById(R.id.rl_search_default);
        layout(defaultLayout,1280,MATCH_PARENT);
        // The stub is only sized here; it is inflated later when performSearch makes it visible.
        resultStub = findViewById(R.id.vs_search_result);
        layout(resultStub,1280,MATCH_PARENT);

        // popular buttons
        popularButtons = findViewById(R.id.ll_popular_button);
        layout(popularButtons,1044,196,0,10);
        TextView txtPopular = findViewById(R.id.txt_popular);
        setTextSize(txtPopular,36.0f);
        layout(txtPopular,242,92,50,100);
        View line = findViewById(R.id.line_view);
        line.setBackgroundColor(ResourceUtils.getColor(R.color.bg_search_right_line));
        layout(line,1100,1,50,100);
    }


    /**
     * 搜索开始
     */
    public void performSearch(String q) {
        // A new query restarts at page 1. Changing keyword and page here is what makes replies
        // still in flight fail the stale check in fetchResults.
        keyword = q;
        page = 1;

        // With searchStatus at 0, onKey consumes DPAD_RIGHT on the result list.
        searchStatus = 0;
        
        // An empty query shows the default panel and hides results; a non-empty one does the
        // reverse.
        defaultLayout.setVisibility(isEmpty(q) ? View.VISIBLE : View.GONE);
        resultStub.setVisibility(isEmpty(q) ? View.GONE : View.VISIBLE);

        // Debounce: each call cancels any pending fetch and, for a non-empty query, posts a new
        // one 200 ms later. Typing "a", "ab" and "abc" quickly leads to a single fetch for "abc".
        // An empty query cancels the fetch and posts none.
        handler.removeMessages(MSG_FETCH_RESULT);
        if(!isEmpty(q)){
            if(!viewsInitialized) initResultViews();
            handler.sendEmptyMessageDelayed(MSG_FETCH_RESULT, 200);
        }
    }
    
    /**
     * Requests the current keyword and page. Before a request it hides the failure and no-network
     * panels and shows the dialog; every reply path dismisses the dialog.
     */
    private void fetchResults() {
        if (NetworkUtils.getInstance().isNetworkAvailable(this)) {
            noNetLayout.setVisibility(View.INVISIBLE);
            failImage.setVisibility(View.INVISIBLE);
            failText.setVisibility(View.INVISIBLE);
            loadingDialog.show();
            // Snapshots of the request's inputs. If the user types "ab" then "abc" while "ab" is
            // still loading, the "ab" reply no longer matches and is dropped.
            final String requestKeyword = keyword;
            final int requestPage = page;
            HttpApi.search(this, keyword, page, new ResultCallback() {
                /** A reply for a keyword or page that is no longer current only closes the dialog. */
                private boolean stale() {
                    // Page is compared too: a page-2 request overtaken by a new search, which
                    // resets page to 1, is dropped even if the keyword is unchanged.
                    if (TextUtils.equals(requestKeyword, keyword) && requestPage == page) {
                        return false;
                    }
                    loadingDialog.dismiss();
                    return true;
                }

                @Override
                public void onError(Call request, Exception e) {
                    if (stale()) {
                        return;
                    }
                    // The failure image and text show only when the first page fails. A later page
                    // failing hides them and steps the page back, to be asked for again.
                    if (page == 1) {
                        resultList.setVisibility(View.GONE);
                        failImage.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.VISIBLE);
                    }else{
                        failImage.setVisibility(View.GONE);
                        failText.setVisibility(View.GONE);
                        // Steps page back so the next trigger asks for the same page again, and
                        // clears loadingMore so that trigger is allowed.
                        page--;
                        loadingMore = false;
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                }


                @Override
                public void onSuccess(Object o) {
                    handleResults((SearchResultBean)o);
                }

                public void handleResults(SearchResultBean bean){
                    if (stale()) {
                        return;
                    }
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        failImage.setVisibility(View.GONE);
                        failText.setVisibility(View.GONE);
                        // Page 1 replaces the adapter data and selects the first cell; later pages
                        // append to what is already shown.
                        if (page == 1) {
                            resultList.setSelectedPosition(0);
                            resultAdapter.setData(bean.getData());
                            loadingMore = false;
                        } else if (page > 1){
                            resultAdapter.appendItems(bean.getData());
                            resultAdapter.notifyDataSetChanged();
                            loadingMore = false;
                        }
                        resultList.setVisibility(View.VISIBLE);
                    } else{
                        // An empty page 1 hides the list and shows the failure panel; an empty
                        // later page keeps the list and hides the panel.
                        if (page == 1){
                            resultList.setVisibility(View.GONE);
                            failImage.setVisibility(View.VISIBLE);
                            failText.setVisibility(View.VISIBLE);
                        }else{
                            failImage.setVisibility(View.GONE);
                            failText.setVisibility(View.GONE);
                        }
                    }
                    loadingDialog.dismiss();
                }
            });
        } else {
            // With no network the list is emptied and hidden and the no-network panel with its
            // retry button is shown; page is left unchanged.
            resultList.setVisibility(View.GONE);
            failImage.setVisibility(View.INVISIBLE);
            failText.setVisibility(View.INVISIBLE);
            noNetLayout.setVisibility(View.VISIBLE);
            resultAdapter.setData(new ArrayList<VideoItemBean>());
            loadingDialog.dismiss();
        }
    }
    
    public void onSearchDismiss() {
    }

    @Override
    public void onDestroy() {
        // Cancels HTTP calls tagged with this activity and drops any queued fetch before the
        // superclass teardown.
        OkHttpClientManager.cancelTag(this);
        handler.removeMessages(MSG_FETCH_RESULT);
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (v.getId()) {
                case R.id.lv_search_result:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && searchStatus != -1) {
                        result = true;
                    }
                    break;

                default:
                    break;
            }
        return result;
    }

    @Override
    public void onItemClick(int rowIndex, int index, View v1, View v) {
        // index is used directly as the adapter position to pick the video to open.
        ActivityNavigator.openVideo(this,resultAdapter.getItems().get(index).id,null,0);
        EventTracker.getInstance().trackEvent("sousuo_shipin");
    }

    @Override
    public void onItemFocusChange(int rowIndex, int columnIndex, View v1,View v, boolean hasFocus) {
         // On one specific device model both the focus scaling and the focus-driven paging below
         // are skipped.
         if(!("Letv New C1S".equals(deviceModel))) {
             if (hasFocus) {
                 ScaleAnimator.scaleView(v, 1.0f, 1.1f, 100);
                 // Prefetch: focusing a cell within the last 9 items requests the next page. With
                 // 30 items, focusing index 21 or later triggers it. loadingMore blocks repeat
                 // requests and is cleared when a page with data arrives or a later page fails.
                 if (!loadingMore && columnIndex >= resultAdapter.getItemCount() - 9) {
                     loadingMore = true;
                     page++;
                     fetchResults();
                 }
             } else {
                 ScaleAnimator.scaleView(v, 1.1f, 1.0f, 100);
             }
         }
    }

    /**
     * Handles only the first press of DPAD_DOWN (repeat count 0), in two ways: it shakes the last
     * item when it is already selected, and it moves from a cell with nothing below it to the last
     * item.
     */
    private void handleKeyNavigation(HQVerticalRecyclerView listView, KeyEvent event) {

        if (event.getRepeatCount() == 0
                && listView.getAdapter() != null
                && listView.getSelectedPosition() == listView.getAdapter().getItemCount() - 1
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // On the last item there is nowhere to go down, so the item shakes as feedback.
            ScaleAnimator.shakeView(listView.getLayoutManager().findViewByPosition(listView.getSelectedPosition()), false, true);
        }

        if (event.getRepeatCount() == 0 && listView.getAdapter() != null) {
            int index = listView.getSelectedPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                int arrayListSize = listView.getAdapter().getItemCount();
                // With three columns, the last row holds arrayListSize % 3 items when that is
                // non-zero. The cells in the row above that have nothing below them are listed in
                // ep, and pressing down from one of them selects the last item.
                int diff = arrayListSize % 3;
                int ep[] = new int[2];
                switch (diff) {
                    // With 10 items the last row is item 9 in column 0, so items 8 and 7 have
                    // nothing below; ep is {8, 7} and the loop checks 3 - 1 = 2 entries.
                    case 1:
                        ep[0] = arrayListSize - 2;
                        ep[1] = arrayListSize - 3;
                        break;
                    // With 11 items the last row is items 9 and 10, so only item 8 has nothing
                    // below; the loop checks 3 - 2 = 1 entry.
                    case 2:
                        ep[0] = arrayListSize - 3;
                        break;
                }
                if (diff != 0) {
                    for (int i = 0; i < 3 - diff; i++) {
                        if (ep[i] == index) {
                            listView.setSelectedPositionSmooth(arrayListSize - 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The touch-mode counterpart of focus-driven paging: it marks loading, moves to the next page
     * and fetches it.
     */
    private void loadNextPage(){
        loadingMore = true;
        page++;
        fetchResults();
    }



    /**
     * Message code for the debounced fetch; performSearch posts it, onDestroy removes it and
     * SearchHandler acts on it.
     */
    private static final int MSG_FETCH_RESULT = 3;

    private SearchHandler handler;
    private RelativeLayout defaultLayout;
    private ViewStub resultStub;
    private LinearLayout popularButtons;
    private KeyboardLayout keyboard;

    private HQVerticalRecyclerView resultList;
    private SearchResultAdapter resultAdapter;
    private ImageView failImage;
    private TextView failText;
    private RelativeLayout noNetLayout;

    private String keyword = "";

    private String deviceModel;

    /**
     * 0 after each performSearch; onKey lets DPAD_RIGHT through the result list only when this is
     * -1.
     */
    public int searchStatus;

    /**
     * The page the most recent request asked for; it is stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * True while a next-page request is outstanding; it blocks both focus-driven and scroll-driven
     * paging.
     */
    private boolean loadingMore = false;
    private boolean viewsInitialized;
    private Dialog loadingDialog;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it alive.
     * Once the activity has been collected, a message that arrives is ignored.
     */
    private static class SearchHandler extends Handler {
        private WeakReference<SearchActivity> activityRef;

        SearchHandler(SearchActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchActivity activity = activityRef.get();
            if (null == activity){
                return;
            }

            if (msg.what == MSG_FETCH_RESULT){
                activity.fetchResults();
            }

        }
    }
}
