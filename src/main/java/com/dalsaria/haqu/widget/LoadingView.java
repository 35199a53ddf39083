/*
 * Full-screen overlay with an animated loading image, inflated from a layout. show() attaches it
 * to a parent and starts the frame animation, and hide() stops the animation and detaches it.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;

public class LoadingView extends RelativeLayout {

  private Context context;
  private AnimationDrawable animationDrawable;

  public LoadingView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  private void initView() {
    View view = View.inflate(context, R.layout.view_loading, this);
    ImageView iv = view.findViewById(R.id.view_loading_iv);
    Drawable drawable = ResourceUtils.getDrawableSafe(R.drawable.loading_anim);
    iv.setImageDrawable(drawable);
    ViewLayoutUtils.layoutView(iv, 150, 150, 0, 440);
    // If the image view ends up with no drawable, this stays null and both show() and hide()
    // return without doing anything.
    animationDrawable = (AnimationDrawable) iv.getDrawable();
  }

  public void show(ViewGroup parent) {
    // Skips the add when the view already has a parent, since ViewGroup.addView rejects a child
    // that is attached elsewhere.
    if (animationDrawable == null || getParent() != null) return;
    parent.addView(this);
    ViewLayoutUtils.layoutView(this, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    animationDrawable.start();
  }

  public void hide(ViewGroup parent) {
    if (animationDrawable == null) return;
    animationDrawable.stop();
    parent.removeView(this);
  }
}
