/*
 * Forwards the overlay-permission dialog's positive button to SplashActivity.onOverlayGrant,
 * passing the dialog and button id unchanged. Instances are made only through the static factory.
 */
package com.dalsaria.haqu.ui.splash;

import android.content.DialogInterface;

/**
 * 悬浮窗权限设置 dialog confirm 事件
 */
final class OverlayGrantListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    private OverlayGrantListener(final SplashActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final SplashActivity activity) {
        return new OverlayGrantListener(activity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onOverlayGrant(dialog, which);
    }
}
