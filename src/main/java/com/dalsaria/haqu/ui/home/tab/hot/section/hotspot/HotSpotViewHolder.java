/*
 * Renders the topic block as an optional title above a horizontal list of topic tiles. The
 * constructor sizes the list, wires key handling to the section's listener, and builds a
 * HotSpotItemAdapter from the topics the section holds at that moment. Binding later updates only
 * the title text and visibility, so topics set after construction are not passed to the adapter
 * from here.
 */
package com.dalsaria.haqu.ui.home.tab.hot.section.hotspot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.HotTopicModule;
import com.dalsaria.haqu.ui.home.tab.hot.section.hotspot.item.HotSpotItemAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 一周论题 板块 ViewHolder
 */

class HotSpotViewHolder extends KeyAwareViewHolder {
    private final HotSpotSection section;
    private final DBTextView title;
    private List<HomeSecondScreenBean.TopicBean> topics;
    private final DBHorizontalRecyclerView list;
    private final HotSpotItemAdapter adapter;

    /**
     * Returns the same HotSpotItemAdapter as getAdapter, typed as the base adapter.
     */
    public BaseListAdapter getListAdapter() {
        return getAdapter();
    }

    HotSpotViewHolder(HotSpotSection section, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_hot_spot, parent, false));
        this.section = section;
        title = itemView.findViewById(R.id.item_home_fragment_hot_spot_title_tv);
        list = itemView.findViewById(R.id.item_home_fragment_hot_spot_hrv);
        // The list height is a fixed 250 scaled units, placed below the title with a 26-unit top
        // margin. This replaces whatever layout params the inflated XML gave it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scale(250));
        params.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_hot_spot_title_tv);
        params.setMargins(0, ScaleUtils.scale(26), 0, 0);
        list.setLayoutParams(params);
        VideoContract.VideoView listener = section.getParentListener();
        HotTopicModule data = section.getData();
        if (data != null) {
            topics = data.getTopics();
        }
        bindKeyListener(list, listener);
        // With no topics, the adapter gets an empty list, and its count rule then shows three
        // placeholder tiles.
        adapter = new HotSpotItemAdapter(parent.getContext(),topics == null ? new ArrayList<HomeSecondScreenBean.TopicBean>(): topics , listener);
        list.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(c seizeViewHolder, f indexInfo) {
        HotTopicModule data = section.getData();
        // When there is no data, a built-in default title is used. When a module's title is empty,
        // the title view is hidden entirely.
        String titleText = data != null ? data.getTitle() : "一周话题";
        if(CharSequenceUtils.isEmpty(titleText)){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }
    }

    @Override
    public View getView() {
        // Returns the inner list rather than itemView, so callers working with the section's view
        // get the scrolling list.
        return list;
    }

    public HotSpotItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shared with HotSpotSection's onCreateTypeViewHolder switch; any other view type makes that
     * method return null.
     */
    static final int DEFAULT_VIEW_TYPE = ScreenItem.HOME_HOT_SPOT;


}
