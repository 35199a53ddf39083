/*
 * Holds one shared instance whose init builds the tracking client from the given context, passing
 * a config with the app id and the channel from ChannelIdUtil, and turns SDK logging on or off by
 * AppConfig.debug.
 */
package com.dalsaria.haqu.utils.statistics;

import android.content.Context;

import com.dalsaria.haqu.AppConfig;
import com.dalsaria.haqu.thirdparty.data.tracking.TrackingBuilder;
import com.dalsaria.haqu.thirdparty.data.tracking.TrackingConfig;
import com.dalsaria.haqu.utils.device.ChannelIdUtil;

/**
 * 统计: starts the TalkingData SDK with the app's channel, logging only in debug builds.
 */
public class StatisticsUtil {

    private static final String TALKING_DATA_APP_ID = "TD_APP_ID_PLACEHOLDER";

    private static final StatisticsUtil instance = new StatisticsUtil();

    public static StatisticsUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The channel is read through ChannelIdUtil, which caches it on first use; when the
        // application gives none, null is passed as the channel.
        TrackingBuilder.create(context)
                .init(new TrackingConfig(TALKING_DATA_APP_ID), ChannelIdUtil.getChannelId(context))
                .setLogOn(AppConfig.debug);
    }
}
