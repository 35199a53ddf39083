/*
 * Serves the hot channel list for a second-screen row, read lazily from the bean held by the base
 * item.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class HotChannelModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_HOT_CHANNEL = "热门频道";
    private List<HomeHotChannelModularBean.HotChannel> hotChannels;

    public HotChannelModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_HOT_CHANNEL;
    }

    public List<HomeHotChannelModularBean.HotChannel> getHotChannels() {
        // The bean is read again whenever the cached list is empty. An empty result is therefore
        // fetched anew on each call instead of being kept.
        if (CollectionUtils.isEmpty(hotChannels)) {
            hotChannels = getBean().getHotchannel();
        }
        return hotChannels;
    }

}
