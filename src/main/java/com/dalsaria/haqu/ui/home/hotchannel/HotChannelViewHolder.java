/*
 * Builds the hot-channel row: a title above a horizontal channel list driven by a
 * HotChannelAdapter. The constructor lays out the list and fills the adapter from the section's
 * module. It also wires the section's listener to both key handling and the adapter.
 * onBindViewHolder only refreshes the title, while getView and getAdapter give the section
 * framework the list and its adapter.
 */
package com.dalsaria.haqu.ui.home.hotchannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.HotChannelModule;
import com.dalsaria.haqu.ui.home.hotchannel2.HotChannelAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class HotChannelViewHolder extends KeyAwareViewHolder {

    private final HotChannelSection section;
    private final DBTextView titleView;
    private final DBHorizontalRecyclerView channelList;
    private final HotChannelAdapter adapter;
    private List<HomeHotChannelModularBean.HotChannel> channels;

    HotChannelViewHolder(HotChannelSection section, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_hot_channel, parent, false));
        this.section = section;
        titleView = itemView.findViewById(R.id.item_home_fragment_hot_channel_title_tv);
        channelList = itemView.findViewById(R.id.item_home_fragment_hot_channel_hrv);
        // The list fills the width, is 291 high and sits 26 below the title, with both values
        // scaled by ScaleUtils.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(291));
        listParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_hot_channel_title_tv);
        listParams.setMargins(ScaleUtils.scaleWidth(0), ScaleUtils.scaleHeight(26), 0, 0);
        channelList.setLayoutParams(listParams);
        // Channels are read once, here. Data set on the section later reaches the list through
        // BaseSectionAdapter.notifyDataSetChanged, and the title through onBindViewHolder.
        HotChannelModule channelData = section.getChannelData();
        VideoContract.VideoView listener = section.getListener();
        if (channelData != null) {
            channels = channelData.getHotChannels();
        }
        bindKeyListener(channelList, listener);
        // Missing channels give an empty list, so the adapter never starts with null.
        adapter = new HotChannelAdapter(parent.getContext(), null != channels ? channels : new ArrayList<>());
        adapter.setListener(listener);
        adapter.setLimited(false);
        channelList.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(c viewHolder, f indexPath) {
        //校验数据有效性
        HotChannelModule channelData = section.getChannelData();
        String title;
        if (null == channelData) {
            // With no module yet, the default title is used. A module without a title gets an
            // empty one, which the check below hides.
            title = "热门频道";
        } else {
            title = channelData.getTitleOrDefault("");
        }
        // An empty title is hidden with GONE so it takes no space. A non-empty one is set and made
        // visible again, because an earlier bind on this holder may have hidden it.
        if (CharSequenceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        return getHotChannelAdapter();
    }

    @Override
    public View getView() {
        // Returns the channel list, not the item root, as the holder's view.
        return channelList;
    }

    public HotChannelAdapter getHotChannelAdapter() {
        return adapter;
    }
}
