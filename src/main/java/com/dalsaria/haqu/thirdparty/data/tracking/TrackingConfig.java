/*
 * Holds the analytics app id as the inherited held value, read by TrackingHelper.init.
 */
package com.dalsaria.haqu.thirdparty.data.tracking;

import com.dalsaria.haqu.thirdparty.data.ValueHolder;

public class TrackingConfig extends ValueHolder {
    public TrackingConfig(String value) {
        super(value);
    }
    public String getAppId(){
        return super.getValue();
    }
}
