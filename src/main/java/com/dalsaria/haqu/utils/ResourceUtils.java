package com.dalsaria.haqu.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalsaria.haqu.HaquApplication;

/**
 * The application's resources. The *Safe forms answer 0, null or "" for an id that is not there
 * instead of throwing.
 */
public class ResourceUtils {

    private static Resources resources() {
        return HaquApplication.getInstance().getResources();
    }

    public static int getColor(int resId) {
        return resources().getColor(resId);
    }

    public static int getColorSafe(int resId) {
        try {
            return getColor(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static Drawable getDrawableSafe(int resId) {
        try {
            return resources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static String getStringSafe(int resId) {
        try {
            return getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Frees each bitmap that is there and not freed yet.
     */
    public static void recycleBitmaps(Bitmap[] bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
