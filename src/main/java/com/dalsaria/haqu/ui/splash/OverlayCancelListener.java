/*
 * Forwards the overlay-permission dialog's negative button to SplashActivity.onOverlayCancel,
 * passing the dialog and button id unchanged. Instances are made only through the static factory.
 */
package com.dalsaria.haqu.ui.splash;

import android.content.DialogInterface;

/**
 * 悬浮窗权限设置 dialog cancel 事件
 */
final class OverlayCancelListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    private OverlayCancelListener(final SplashActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final SplashActivity activity) {
        return new OverlayCancelListener(activity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onOverlayCancel(dialog, which);
    }
}
