package com.dalsaria.palaemon.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * Sees a view's keys before its focus links. True consumes the key.
 */
public interface OnPalaemonKeyListener {

    boolean onPalaemonKeyListener(View v, int keyCode, KeyEvent event);
}
