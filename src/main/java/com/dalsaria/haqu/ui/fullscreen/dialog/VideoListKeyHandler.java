/*
 * Forwards keys the video list leaves unhandled to VideoListDialog.handleKey and returns its
 * result, which is false, so the key stays unhandled.
 */
package com.dalsaria.haqu.ui.fullscreen.dialog;

import android.view.KeyEvent;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class VideoListKeyHandler implements ItemViewHolder.OnUnhandledKeyListener {

    private final VideoListDialog dialog;

    private VideoListKeyHandler(VideoListDialog dialog) {
        this.dialog = dialog;
    }

    public static ItemViewHolder.OnUnhandledKeyListener create(VideoListDialog dialog) {
        return new VideoListKeyHandler(dialog);
    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        return dialog.handleKey(event);
    }
}
