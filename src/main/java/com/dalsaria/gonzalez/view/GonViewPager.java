/*
 * A ViewPager wired to a GonDelegate so that its size, padding and margin can be set through
 * GonStylable, as in the other Gon views. Only two constructors exist here, and there is no
 * defStyleAttr variant. The AttributeSet constructor creates the delegate and then has it read the
 * XML attributes. Every Gon method forwards to the delegate, and setLayoutParams runs the delegate
 * over the params before ViewPager stores them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonStylable;
import com.dalsaria.gonzalez.delegate.GonDelegate;

public class GonViewPager extends ViewPager implements GonStylable {
	/**
	 * Set by init in both constructors; every Gon method dereferences it.
	 */
	private GonDelegate delegate;

	public GonViewPager(Context context) {
		super(context);
		init();
	}

	public GonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Creating the delegate has to come before it reads attributes.
		init();
		delegate.readAttributes(context, attrs);
	}

	private void init() {
		// Each pager gets its own delegate, bound to this view.
		delegate = new GonDelegate(this);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// The delegate handles the params before super stores them; swapping the calls would leave
		// the stored params unseen by the delegate.
		delegate.applyLayoutParams(layoutParams);
		super.setLayoutParams(layoutParams);
	}

	@Override
	public void setGonSize(int width, int height) {
		delegate.setGonSize(width, height);
	}

	/**
	 * Single value for all four padding sides; the next overload takes left, top, right, bottom.
	 */
	public void setGonPadding(int padding) {
		delegate.setGonPadding(padding);
	}

	public void setGonPadding(int left, int top, int right, int bottom) {
		delegate.setGonPadding(left, top, right, bottom);
	}

	public void setGonMargin(int margin) {
		delegate.setGonMargin(margin);
	}

	public void setGonMargin(int left, int top, int right, int bottom) {
		delegate.setGonMargin(left, top, right, bottom);
	}

	/**
	 * The accessors from here down are pure pass-throughs; the pager keeps no copy of these
	 * values.
	 */
	public int getGonPaddingTop() {
		return delegate.getGonPaddingTop();
	}

	public void setGonPaddingTop(int paddingTop) {
		delegate.setGonPaddingTop(paddingTop);
	}

	public int getGonMarginBottom() {
		return delegate.getGonMarginBottom();
	}

	public void setGonMarginBottom(int marginBottom) {
		delegate.setGonMarginBottom(marginBottom);
	}

	public int getGonWidth() {
		return delegate.getGonWidth();
	}

	@Override
	public void setGonWidth(int width) {
		delegate.setGonWidth(width);
	}

	public int getGonHeight() {
		return delegate.getGonHeight();
	}

	@Override
	public void setGonHeight(int height) {
		delegate.setGonHeight(height);
	}

	public int getGonPaddingLeft() {
		return delegate.getGonPaddingLeft();
	}

	public void setGonPaddingLeft(int paddingLeft) {
		delegate.setGonPaddingLeft(paddingLeft);
	}

	public int getGonPaddingRight() {
		return delegate.getGonPaddingRight();
	}

	public void setGonPaddingRight(int paddingRight) {
		delegate.setGonPaddingRight(paddingRight);
	}

	public int getGonPaddingBottom() {
		return delegate.getGonPaddingBottom();
	}

	public void setGonPaddingBottom(int paddingBottom) {
		delegate.setGonPaddingBottom(paddingBottom);
	}

	public int getGonMarginLeft() {
		return delegate.getGonMarginLeft();
	}

	public void setGonMarginLeft(int marginLeft) {
		delegate.setGonMarginLeft(marginLeft);
	}

	public int getGonMarginTop() {
		return delegate.getGonMarginTop();
	}

	public void setGonMarginTop(int marginTop) {
		delegate.setGonMarginTop(marginTop);
	}

	public int getGonMarginRight() {
		return delegate.getGonMarginRight();
	}

	public void setGonMarginRight(int marginRight) {
		delegate.setGonMarginRight(marginRight);
	}
}
