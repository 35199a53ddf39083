/*
 * Image view that routes its size, margins and padding through a GonDelegate. The constructors
 * read the XML attributes, and the delegate rescales every params object given to the view before
 * it is kept.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonStylable;
import com.dalsaria.gonzalez.delegate.GonDelegate;

/**
 * Image view whose size, padding and margin are held by a GonDelegate.
 */
public class GonImageView extends AppCompatImageView implements GonStylable {
	private GonDelegate delegate;

	public GonImageView(Context context) {
		super(context);
		init();
	}

	public GonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The delegate must exist before readAttributes runs. Without attributes, as in the
		// one-argument constructor, every value stays unset.
		init();
		delegate.readAttributes(context, attrs);
	}

	public GonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		delegate.readAttributes(context, attrs);
	}

	private void init() {
		delegate = new GonDelegate(this);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		delegate.applyLayoutParams(layoutParams);
		super.setLayoutParams(layoutParams);
	}

	@Override
	public void setGonWidth(int width) {
		delegate.setGonWidth(width);
	}

	@Override
	public void setGonHeight(int height) {
		delegate.setGonHeight(height);
	}

	@Override
	public void setGonSize(int width, int height) {
		delegate.setGonSize(width, height);
	}
}
