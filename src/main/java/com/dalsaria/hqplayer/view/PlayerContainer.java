package com.dalsaria.hqplayer.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that a player view can be moved into and out of without leaving the window, so its
 * surface, and the playback on it, go on. BaseVideoView goes full screen in the outermost one
 * around it.
 */
public interface PlayerContainer {

    void attachViewToParent(View child, int index, ViewGroup.LayoutParams params);

    void detachViewFromParent(int index);
}
