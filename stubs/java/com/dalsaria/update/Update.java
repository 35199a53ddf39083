/*
 * Stand-in for the app-market update SDK (com.dalsaria.update), which is not served. The real SDK
 * asks its market whether a newer build exists and shows its own download screen; this one has no
 * market to ask, so startUpdate always finds that there is no update and shows nothing.
 */
package com.dalsaria.update;

import android.content.Context;
import android.util.Log;

public class Update {

    private final String appId;
    private String channel;
    private boolean log;

    public Update(Context context, String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void showLog(boolean show) {
        this.log = show;
    }

    /**
     * Checks for an update: there is none. A manual check (showNoUpdate) would tell the user so;
     * the app only runs the silent check.
     */
    public void startUpdate(boolean showNoUpdate) {
        if (log) {
            Log.d("Update", "no update for " + appId + " on channel " + channel);
        }
    }
}
