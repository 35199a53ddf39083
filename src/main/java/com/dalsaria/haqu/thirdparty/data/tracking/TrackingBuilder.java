/*
 * Fluent entry point that starts the analytics SDK through the TrackingHelper singleton and then
 * sets its logging mode.
 */
package com.dalsaria.haqu.thirdparty.data.tracking;

import android.content.Context;

import com.dalsaria.haqu.thirdparty.impl.tracking.TrackingHelper;

public class TrackingBuilder {
    private Context context;
    private TrackingHelper sdk;
    private TrackingBuilder(Context context){
        this.context=context;
    }
    public static TrackingBuilder create(Context context){
        return new TrackingBuilder(context);
    }
    /**
     * Must run before setLogOn, because sdk stays null until this call and setLogOn dereferences
     * it.
     */
    public TrackingBuilder init(TrackingConfig trackingConfig,String channel){
        sdk=TrackingHelper.getInstance();
        sdk.init(context,trackingConfig,channel);
        return this;
    }

    public TrackingBuilder setLogOn(boolean isLogOn){
        sdk.setLogOn(isLogOn);
        return this;
    }
}
