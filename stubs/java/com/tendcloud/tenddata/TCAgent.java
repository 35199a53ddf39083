/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), which is not served.
 * An analytics service is not rebuilt: this logs the start when LOG_ON is set and sends nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static boolean LOG_ON;

    public static void init(Context context, String appId, String channel) {
        if (LOG_ON) {
            Log.d("TCAgent", "init " + appId + " channel " + channel);
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
