/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize), which is not served. A share or
 * sign-in service is not rebuilt. The SDK's application context, set when the app first asks for
 * UMShareAPI.get(context); null before that.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
