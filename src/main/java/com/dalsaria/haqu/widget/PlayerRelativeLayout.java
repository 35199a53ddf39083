/*
 * A DBRelativeLayout that satisfies PlayerContainer by turning ViewGroup's protected
 * attachViewToParent and detachViewFromParent into public methods.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.hqplayer.view.PlayerContainer;
import com.dalsaria.palaemon.layout.DBRelativeLayout;

public class PlayerRelativeLayout extends DBRelativeLayout implements PlayerContainer {
  public PlayerRelativeLayout(Context context) {
    super(context);
  }

  public PlayerRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only delegates to ViewGroup, so a player can reattach and detach child views through the
   * PlayerContainer interface.
   */
  @Override
  public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
    super.attachViewToParent(child, index, params);
  }

  @Override
  public void detachViewFromParent(int index) {
    super.detachViewFromParent(index);
  }
}
