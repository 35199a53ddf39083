/*
 * Thin wrappers over View.setBackground, setBackgroundResource, setImageDrawable and
 * setImageResource, all ending in one of the four calls; the many names lead to the same few
 * behaviours.
 */
package com.dalsaria.haqu.utils.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 设置控件的背景图和图片。A null drawable clears it; the View forms set the background, the
 * ImageView forms set the image.
 */
public class ImageUtils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackground(View view, int resId) {
        // A resource id of 0 removes the background, as View.setBackgroundResource does.
        view.setBackgroundResource(resId);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundImage(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundImage(View view, int resId) {
        setBackground(view, resId);
    }

    public static void setBackgroundRes(View view, int resId) {
        setBackground(view, resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        setBackground(view, resId);
    }

    public static void setFocusBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setFocusBackground(View view, int resId) {
        setBackground(view, resId);
    }

    public static void setFocusDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /**
     * A null id clears the background.
     */
    public static void loadBackground(View view, Integer resId) {
        if (resId == null) {
            // The cast picks the Drawable overload, so null is passed as a drawable and the
            // background is cleared.
            setBackground(view, (Drawable) null);
        } else {
            setBackground(view, resId);
        }
    }

    public static void setDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setDrawable(View view, int resId) {
        setBackground(view, resId);
    }

    /**
     * Overloads are chosen at compile time: an ImageView held in a View variable goes to
     * setDrawable(View, ...) and gets a background rather than an image.
     */
    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void setPlaceholder(View view, int resId) {
        setBackground(view, resId);
    }

    public static void setPlaceholder(ImageView view, int resId) {
        // Unlike setPlaceholder(View, int), this form sets the image, not the background.
        setImage(view, resId);
    }

    public static void setImage(ImageView view, int resId) {
        // The id is passed straight to setImageResource, which decodes the resource on the calling
        // thread.
        view.setImageResource(resId);
    }

    public static void setImageRes(ImageView view, int resId) {
        setImage(view, resId);
    }

    public static void setResource(ImageView view, int resId) {
        setImage(view, resId);
    }
}
