/*
 * Adapts a key-event callback to the main activity: the factory binds one NewMainActivity, and
 * each key event is handed, with that activity, to NewMainActivity.handleMenuKey, whose boolean
 * result is returned unchanged.
 */
package com.dalsaria.haqu.ui.main;

import android.view.KeyEvent;

final class MainKeyEventListener implements com.dalsaria.palaemon.leanback.a_2.e {
  private final NewMainActivity activity;

  private MainKeyEventListener(NewMainActivity activity) {
    this.activity = activity;
  }

  public static com.dalsaria.palaemon.leanback.a_2.e create(NewMainActivity activity) {
    return new MainKeyEventListener(activity);
  }

  @Override
  public boolean a(KeyEvent event) {
    return NewMainActivity.handleMenuKey(this.activity, event);
  }
}
