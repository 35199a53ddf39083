/*
 * Callback contract for the classification list, covering item events, focus changes and the
 * delayed focus notification.
 */
package com.dalsaria.haqu.ui.newclassification.listener;

import android.view.View;
import android.widget.ImageView;

import com.dalsaria.haqu.listener.ItemEventListener;

public interface ClassificationCallback extends ItemEventListener {

    /**
     * 焦点监听
     */
    void onItemFocusChanged(int position, View view, View item, ImageView itemIcon, boolean hasFocus);

    /**
     * Receives the position of a row that kept focus for at least 300 ms.
     */
    void onFocusDelayed(int pos);
}
