package com.dalsaria.haqu.utils;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.haqu.ui.remotepush.RemotePushPushPushActivity;

/**
 * 页面跳转：starts each screen with the extras it reads.
 */
public class ActivityNavigator {

    public static void startRemotePushActivity(Context context) {
        context.startActivity(new Intent(context, RemotePushPushPushActivity.class));
    }
}
