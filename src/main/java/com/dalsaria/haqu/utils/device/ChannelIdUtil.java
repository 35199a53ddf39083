/*
 * Keeps the channel in a static field, read once from the application and read again on later
 * calls only while it is still null.
 */
package com.dalsaria.haqu.utils.device;

import android.content.Context;

import com.dalsaria.zenith.library.application.ZenithApplication;

/**
 * The app's distribution channel, as the application names it in getChannel().
 */
public class ChannelIdUtil {

    private static String channelId;

    public static void init(Context context) {
        Context app = context instanceof ZenithApplication ? context : context.getApplicationContext();
        channelId = app instanceof ZenithApplication ? ((ZenithApplication) app).getChannel() : null;
    }

    public static String getChannelId(Context context) {
        // A null field means init runs again on every call, for example when the application is
        // not a ZenithApplication.
        if (channelId == null) {
            init(context);
        }
        return channelId;
    }
}
