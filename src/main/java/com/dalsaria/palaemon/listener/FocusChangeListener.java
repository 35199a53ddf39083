/*
 * A focus-change callback with the same signature as the method of View.OnFocusChangeListener.
 */
package com.dalsaria.palaemon.listener;

import android.view.View;

/**
 * 焦点变化回调
 */
public interface FocusChangeListener {

    void onFocusChange(View v, boolean hasFocus);
}
