/*
 * Supplies one hot-channel row to a sectioned home list, backed by a HotChannelModule set through
 * setChannelData. The row is built as a HotChannelViewHolder, which reads the data and listener
 * back through getChannelData and getListener. The last holder created is kept so getViewHolder
 * can return it.
 */
package com.dalsaria.haqu.ui.home.hotchannel;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.HotChannelModule;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public class HotChannelSection extends BaseSectionAdapter {

    private VideoContract.VideoView listener;
    private HotChannelModule channelData;
    private HotChannelViewHolder holder;

    public HotChannelSection(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    HotChannelModule getChannelData() {
        return channelData;
    }

    public void setChannelData(HotChannelModule channelData) {
        this.channelData = channelData;
        super.setContentHolder(channelData);
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case ScreenItem.HOME_HOT_CHANNEL:
                // Each new holder replaces any earlier one; other view types get null.
                holder = new HotChannelViewHolder(this, parent);
                return holder;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // The whole module is the single item, whatever the position.
        return channelData;
    }

    /**
     * yunos渠道或模块不可见时不展示
     */
    @Override
    public int getSourceItemCount() {
        // With no data yet, the section still counts one row, which the holder shows with the
        // default title and an empty list. Once data is set, the yunos channel or an invisible
        // module drops the count to zero.
        if (null != channelData) {
            if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
                //yunos渠道隐藏模块
                return 0;
            }
            if (!channelData.isVisible()) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_HOT_CHANNEL;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return holder;
    }


    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return null != channelData ? channelData.getHotChannels() : null;
    }

}
