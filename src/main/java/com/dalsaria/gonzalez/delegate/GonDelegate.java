/*
 * Scales a view's size, margins and padding from 1920x1080 design units to the real screen, using
 * the ratio of real to design pixels: width for horizontal values and height for vertical ones.
 * Values come from XML through readAttributes or from the setters, and the fields keep them in
 * design units. Padding is pushed straight to the view. Size and margins are pushed by handing the
 * view's own params back to its setLayoutParams, which in the Gon views calls applyLayoutParams,
 * so they only take effect once the view has layout params.
 */
package com.dalsaria.gonzalez.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.R;

/**
 * Holds one view's size, margins and padding in 1920x1080 design pixels and applies them scaled
 * to the screen: size and margins to the view's layout params, padding to the view. A value never
 * set (UNSET) leaves what the layout gives; a negative width or height (MATCH_PARENT,
 * WRAP_CONTENT) is applied as is.
 */
public class GonDelegate {
	/**
	 * Integer.MIN_VALUE marks a value never set, which leaves every other int free for real
	 * values, including MATCH_PARENT (-1) and WRAP_CONTENT (-2).
	 */
	private static final int UNSET = Integer.MIN_VALUE;
	private static final int DESIGN_WIDTH = 1920;
	private static final int DESIGN_HEIGHT = 1080;

	private final View view;
	private int width = UNSET;
	private int height = UNSET;
	private int marginLeft = UNSET;
	private int marginTop = UNSET;
	private int marginRight = UNSET;
	private int marginBottom = UNSET;
	private int paddingLeft = UNSET;
	private int paddingTop = UNSET;
	private int paddingRight = UNSET;
	private int paddingBottom = UNSET;

	public GonDelegate(View view) {
		this.view = view;
	}

	/**
	 * Each getInt defaults to the field's current value, so an attribute missing from the XML
	 * keeps UNSET. The TypedArray is recycled even if a read throws. Only padding is applied here;
	 * size and margins wait for applyLayoutParams.
	 */
	public void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GonView);
		try {
			width = a.getInt(R.styleable.GonView_gon_layout_width, width);
			height = a.getInt(R.styleable.GonView_gon_layout_height, height);
			marginLeft = a.getInt(R.styleable.GonView_gon_layout_marginLeft, marginLeft);
			marginTop = a.getInt(R.styleable.GonView_gon_layout_marginTop, marginTop);
			marginRight = a.getInt(R.styleable.GonView_gon_layout_marginRight, marginRight);
			marginBottom = a.getInt(R.styleable.GonView_gon_layout_marginBottom, marginBottom);
			paddingLeft = a.getInt(R.styleable.GonView_gon_paddingLeft, paddingLeft);
			paddingTop = a.getInt(R.styleable.GonView_gon_paddingTop, paddingTop);
			paddingRight = a.getInt(R.styleable.GonView_gon_paddingRight, paddingRight);
			paddingBottom = a.getInt(R.styleable.GonView_gon_paddingBottom, paddingBottom);
		} finally {
			a.recycle();
		}
		applyPadding();
	}

	/**
	 * Writes the set size and margins, scaled, into the params the view is about to take.
	 */
	public void applyLayoutParams(ViewGroup.LayoutParams params) {
		if (params == null) {
			return;
		}
		if (width != UNSET) {
			// Width 960 on a 1280-pixel-wide screen gives 960 * 1280 / 1920 = 640, while a
			// negative width goes in unscaled.
			params.width = width < 0 ? width : scaleX(width);
		}
		if (height != UNSET) {
			params.height = height < 0 ? height : scaleY(height);
		}
		// Margins are written only for params that carry them; for a plain LayoutParams any stored
		// margins have no effect.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			// Unlike width and height, margins are scaled even when negative, and an unset side
			// keeps the margin already in the params.
			margins.leftMargin = marginLeft != UNSET ? scaleX(marginLeft) : margins.leftMargin;
			margins.topMargin = marginTop != UNSET ? scaleY(marginTop) : margins.topMargin;
			margins.rightMargin = marginRight != UNSET ? scaleX(marginRight) : margins.rightMargin;
			margins.bottomMargin = marginBottom != UNSET ? scaleY(marginBottom) : margins.bottomMargin;
		}
	}

	private int scaleX(int value) {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		// Multiplies before dividing so integer division drops only the final fraction: 100 on a
		// 1366-wide screen gives 136600 / 1920 = 71.
		return value * metrics.widthPixels / DESIGN_WIDTH;
	}

	private int scaleY(int value) {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return value * metrics.heightPixels / DESIGN_HEIGHT;
	}

	/**
	 * Params go back through the view's setLayoutParams, which applies them.
	 */
	private void applyLayout() {
		// With no params yet, nothing happens here; the stored values are applied when the view is
		// next given params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			view.setLayoutParams(params);
		}
	}

	/**
	 * Each unset side keeps the view's current padding, such as padding from its standard
	 * attributes, so that padding survives unless its Gon counterpart is set.
	 */
	private void applyPadding() {
		view.setPadding(paddingLeft != UNSET ? scaleX(paddingLeft) : view.getPaddingLeft(),
				paddingTop != UNSET ? scaleY(paddingTop) : view.getPaddingTop(),
				paddingRight != UNSET ? scaleX(paddingRight) : view.getPaddingRight(),
				paddingBottom != UNSET ? scaleY(paddingBottom) : view.getPaddingBottom());
	}

	/**
	 * An unset value reads as 0, so the getters can't tell unset from a set 0. The getters return
	 * design units, not scaled pixels.
	 */
	private static int valueOf(int value) {
		return value == UNSET ? 0 : value;
	}

	public int getGonWidth() {
		return valueOf(width);
	}

	public void setGonWidth(int width) {
		this.width = width;
		applyLayout();
	}

	public int getGonHeight() {
		return valueOf(height);
	}

	public void setGonHeight(int height) {
		this.height = height;
		applyLayout();
	}

	/**
	 * Sets both values before a single applyLayout, so the view gets one setLayoutParams call
	 * instead of two.
	 */
	public void setGonSize(int width, int height) {
		this.width = width;
		this.height = height;
		applyLayout();
	}

	public int getGonMarginLeft() {
		return valueOf(marginLeft);
	}

	public void setGonMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
		applyLayout();
	}

	public int getGonMarginTop() {
		return valueOf(marginTop);
	}

	public void setGonMarginTop(int marginTop) {
		this.marginTop = marginTop;
		applyLayout();
	}

	public int getGonMarginRight() {
		return valueOf(marginRight);
	}

	public void setGonMarginRight(int marginRight) {
		this.marginRight = marginRight;
		applyLayout();
	}

	public int getGonMarginBottom() {
		return valueOf(marginBottom);
	}

	public void setGonMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
		applyLayout();
	}

	public void setGonMargin(int margin) {
		setGonMargin(margin, margin, margin, margin);
	}

	public void setGonMargin(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		applyLayout();
	}

	public int getGonPaddingLeft() {
		return valueOf(paddingLeft);
	}

	public void setGonPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		applyPadding();
	}

	public int getGonPaddingTop() {
		return valueOf(paddingTop);
	}

	public void setGonPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		applyPadding();
	}

	public int getGonPaddingRight() {
		return valueOf(paddingRight);
	}

	public void setGonPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
		applyPadding();
	}

	public int getGonPaddingBottom() {
		return valueOf(paddingBottom);
	}

	public void setGonPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		applyPadding();
	}

	public void setGonPadding(int padding) {
		setGonPadding(padding, padding, padding, padding);
	}

	public void setGonPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		applyPadding();
	}
}
