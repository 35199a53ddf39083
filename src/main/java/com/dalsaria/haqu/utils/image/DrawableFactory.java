package com.dalsaria.haqu.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableFactory {

    /**
     * A filled rectangle of the colour with corners of radiusX by radiusY pixels.
     */
    public static Drawable createRoundedDrawable(int color, int radiusX, int radiusY) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i += 2) {
            radii[i] = radiusX;
            radii[i + 1] = radiusY;
        }
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public static Drawable createRoundedRect(int color, int radiusX, int radiusY) {
        return createRoundedDrawable(color, radiusX, radiusY);
    }

    /**
     * Decodes an image resource; null when it is not a bitmap.
     */
    public static Bitmap getBitmap(Context context, Integer resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
