/*
 * Singleton wrapper over the TCAgent analytics SDK that starts it with an app id and channel and
 * switches its logging.
 */
package com.dalsaria.haqu.thirdparty.impl.tracking;

import android.content.Context;

import com.dalsaria.haqu.thirdparty.data.tracking.TrackingConfig;
import com.tendcloud.tenddata.TCAgent;

public class TrackingHelper {
    private static TrackingHelper ourInstance = new TrackingHelper();

    public static TrackingHelper getInstance() {
        return ourInstance;
    }

    public void init(Context context, TrackingConfig trackingConfig,String channel) {
        TCAgent.init(context, trackingConfig.getAppId(),channel);
    }
    public void setLogOn(boolean isLogOn){
        // Logging and uncaught-exception reporting are set opposite, e.g. setLogOn(true) sets
        // LOG_ON true and turns reporting off.
        TCAgent.LOG_ON=isLogOn;
        TCAgent.setReportUncaughtExceptions(!isLogOn);
    }
}
