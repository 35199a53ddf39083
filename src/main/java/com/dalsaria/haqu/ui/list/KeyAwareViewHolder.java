/*
 * Base view holder for a row that holds a horizontal list, exposing the row's inner
 * BaseListAdapter and view. bindKeyListener installs an UnhandledKeyHandler on the list, which
 * routes keys the list leaves unhandled through dispatchKeyEvent into handleKeyEvent.
 */
package com.dalsaria.haqu.ui.list;

import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

public abstract class KeyAwareViewHolder extends c {

    public KeyAwareViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(c holder, f payload) {

    }

    public abstract BaseListAdapter getAdapter();

    public abstract View getView();

    public void bindKeyListener(DBHorizontalRecyclerView listView, VideoView fragment) {
        listView.setOnUnhandledKeyListener(UnhandledKeyHandler.create(this, listView, fragment));
    }

    boolean dispatchKeyEvent(DBHorizontalRecyclerView listView, VideoView fragment, KeyEvent event) {
        return handleKeyEvent(listView, fragment, event);
    }

    /**
     * Consumes only a DPAD_LEFT press at position 0, and only when a fragment is given, calling
     * its onLeftEdge. Every other key, any key-up and a null fragment return false, so normal
     * handling continues; subclasses may override to handle more keys.
     */
    public boolean handleKeyEvent(DBHorizontalRecyclerView listView, VideoView fragment, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (listView.getSelectedPosition() == 0) {
                        if (fragment != null) {
                            fragment.onLeftEdge();
                            return true;
                        }
                    }
                    break;
            }
        }
        return false;
    }
}
