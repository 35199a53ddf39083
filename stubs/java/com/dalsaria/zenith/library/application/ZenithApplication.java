/*
 * Stand-in for the quiz SDK's application base class (com.dalsaria.zenith.library), which is not
 * served. The SDK's real one sets the SDK up; this one is a plain Application that asks the host
 * app for its distribution channel through getChannel().
 */
package com.dalsaria.zenith.library.application;

import android.app.Application;

public class ZenithApplication extends Application {

    /**
     * The distribution channel; host apps override it.
     */
    public String getChannel() {
        return null;
    }
}
