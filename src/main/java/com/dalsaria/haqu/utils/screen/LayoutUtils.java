/*
 * Turns design-pixel margins, size and optional RelativeLayout rules into layout params, either
 * written onto a view or returned as new RelativeLayout params. Every path ends in fill, which
 * scales sizes and margins through ScaleUtils and adds the rules; the many public methods differ
 * only in name, in whether they take an anchor view id, or in building fresh params instead of
 * reusing the view's.
 */
package com.dalsaria.haqu.utils.screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Sets design-pixel layout params on views. Every method takes the margins first and the size
 * last: (view, left, top, right, bottom, width, height[, RelativeLayout rules]). Sizes of
 * MATCH_PARENT / WRAP_CONTENT are kept; everything else is scaled with {@link ScaleUtils}.
 */
public class LayoutUtils {

    public static void applyLayout(View view, int left, int top, int right, int bottom,
                                   int width, int height, int... rules) {
        // Anchor id 0 means each rule is added on its own, without a target view.
        applyLayout(0, view, left, top, right, bottom, width, height, rules);
    }

    /**
     * As above; with an anchor view id other than 0 each rule is relative to that view (e.g.
     * RelativeLayout.BELOW).
     */
    private static void applyLayout(int anchorId, View view, int left, int top, int right, int bottom,
                                    int width, int height, int... rules) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params yet gets RelativeLayout params, so margins and rules are applied
        // to it too.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        // Setting the params again, even when they are the view's own object, makes the view lay
        // itself out again with the new values.
        view.setLayoutParams(fill(params, anchorId, left, top, right, bottom, width, height, rules));
    }

    private static ViewGroup.LayoutParams fill(ViewGroup.LayoutParams params, int anchorId, int left, int top,
                                               int right, int bottom, int width, int height, int... rules) {
        // Only positive sizes are scaled; 0 and negative values such as MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are kept unchanged.
        params.width = width > 0 ? ScaleUtils.scaleWidth(width) : width;
        params.height = height > 0 ? ScaleUtils.scaleHeight(height) : height;
        // Margins are always scaled, even when zero; params without margin support, such as plain
        // ViewGroup.LayoutParams, keep no margins at all.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(ScaleUtils.scaleWidth(left),
                    ScaleUtils.scaleHeight(top), ScaleUtils.scaleWidth(right), ScaleUtils.scaleHeight(bottom));
        }
        // Rules are added only to RelativeLayout params and are ignored for any other kind; rules
        // set by earlier calls stay in place, because existing params are reused and only the
        // given rules are added.
        if (params instanceof RelativeLayout.LayoutParams) {
            for (int rule : rules) {
                // With an anchor, every rule in the list points at that one view; without one,
                // addRule(rule) switches the rule on with no target.
                if (anchorId != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(rule, anchorId);
                } else {
                    ((RelativeLayout.LayoutParams) params).addRule(rule);
                }
            }
        }
        // The same object that came in is returned, changed in place.
        return params;
    }

    public static void applyLayoutWithRules(View view, int left, int top, int right, int bottom,
                                            int width, int height, int... rules) {
        // This method and the ones down to setMarginsAndSize only forward to applyLayout with
        // anchor id 0.
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void applyFocusLayout(View view, int left, int top, int right, int bottom,
                                        int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setLayout(View view, int left, int top, int right, int bottom,
                                 int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void layoutView(View view, int left, int top, int right, int bottom,
                                  int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setLayoutRules(View view, int left, int top, int right, int bottom,
                                      int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setLayoutWithRules(View view, int left, int top, int right, int bottom,
                                          int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setLayoutParams(View view, int left, int top, int right, int bottom,
                                       int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setRelativeParams(View view, int left, int top, int right, int bottom,
                                         int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setMarginsAndSize(View view, int left, int top, int right, int bottom,
                                         int width, int height, int... rules) {
        applyLayout(view, left, top, right, bottom, width, height, rules);
    }

    public static void setRelativeLayoutParams(int anchorId, View view, int left, int top, int right,
                                               int bottom, int width, int height, int... rules) {
        // Same as applyLayout, with each rule relative to the view whose id is anchorId.
        applyLayout(anchorId, view, left, top, right, bottom, width, height, rules);
    }

    public static void setRelativeLayout(int anchorId, View view, int left, int top, int right,
                                         int bottom, int width, int height, int... rules) {
        applyLayout(anchorId, view, left, top, right, bottom, width, height, rules);
    }

    public static RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        // Right and bottom margins are 0.
        return createLayoutParams(left, top, 0, 0, width, height, false);
    }

    /**
     * The flag is false at every call site and changes nothing; it is kept for the callers' form.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom,
                                                                 int width, int height, boolean flag) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        // No rules are passed, so the returned params carry only size and margins; the flag is not
        // read.
        fill(params, 0, left, top, right, bottom, width, height);
        return params;
    }

    public static RelativeLayout.LayoutParams createParams(int left, int top, int width, int height,
                                                           boolean flag) {
        // Right and bottom margins are 0 here as well.
        return createLayoutParams(left, top, 0, 0, width, height, flag);
    }

    public static RelativeLayout.LayoutParams createParams(int left, int top, int right, int bottom,
                                                           int width, int height, boolean flag) {
        return createLayoutParams(left, top, right, bottom, width, height, flag);
    }
}
