/*
 * Runnable that VideoActivity posts with a delay; when it runs, it removes that activity's message
 * icon overlay.
 */
package com.dalsaria.haqu.ui.fullscreen;

final class HideOverlayTask implements Runnable {
    private final VideoActivity activity;

    private HideOverlayTask(VideoActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoActivity activity) {
        return new HideOverlayTask(activity);
    }

    @Override
    public void run() {
        activity.hideMessageIcon();
    }
}
