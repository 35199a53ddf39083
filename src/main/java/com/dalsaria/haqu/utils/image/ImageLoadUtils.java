package com.dalsaria.haqu.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.bumptech.glide.l;
import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.palaemon.view.DBImageView;

import java.lang.ref.WeakReference;

/**
 * 图片加载utils
 */
public class ImageLoadUtils {
    private static String TAG = "ImageLoadUtils";

    /**
     * Without a context nothing is loaded and img keeps whatever it already shows; only a log line
     * records it. The other context-taking loaders here behave the same way.
     */
    public static void loadResourceId(Context context, ImageView img, int id, int failedId) {
        if (context != null) {
            i_2.b(context).a(Integer.valueOf(id)).j().a(true).a(com.bumptech.glide.load.b.b_2.ALL).a().a(l.HIGH).a(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public static void loadUrlWithPlaceholder(Context context, ImageView img, String url, int failedId, int placeholderid) {
        if (context != null) {
            // The parameter still holds img strongly, so get() below returns img itself and never
            // null.
            WeakReference<ImageView> weakImg = new WeakReference<ImageView>(img);
            i_2.b(context)
                    .a(url)
                    .a(l.HIGH)
                    .a(placeholderid)
                    .b(placeholderid)
                    .a()
                    .a(weakImg.get());
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public static void loadUrlWithAppContext(String url, ImageView img, int failedId, int placeholderid) {
        // Uses the application instance instead of a caller context, so there is no null-context
        // branch and callers need no Context.
        i_2.b(HaquApplication.getInstance())
                .a(url)
                .k()
                .a(true)
                .a(l.HIGH)
                .a(com.bumptech.glide.load.b.b_2.SOURCE)
                .a(placeholderid)
                .b(placeholderid)
                .a()
                .a(img);
    }

    public static void loadUrlWithoutCache(Context context, ImageView img, String url, int failedId, int placeholderid) {
        if (context != null) {
            i_2.b(context)
                    .a(url)
                    .a(l.HIGH)
                    .a(placeholderid)
                    .b(placeholderid)
                    .a()
                    .a(com.bumptech.glide.load.b.b_2.NONE)
                    .a(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public static void loadUrlWithTransform(Context context, ImageView img, String url, int placeholderid) {
        if (context != null) {
            // The same placeholderid is passed to both resource calls, and
            // CircleCropTransformation is built from the same context used for loading.
            i_2.b(context)
                    .a(url)
                    .a(l.HIGH)
                    .a(com.bumptech.glide.load.b.b_2.ALL)
                    .a(new com.bumptech.glide.load.resource.bitmap.d[]{new CircleCropTransformation(context)})
                    .a(placeholderid)
                    .b(placeholderid)
                    .a(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public static void loadDrawable(Context context, ImageView img, Drawable listener, int placeholderid) {
        if (context != null) {
            i_2.b(context)
                    .a("")
                    .a(placeholderid)
                    .a(listener)
                    .a(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public static void loadUrlSized(Context context, ImageView img, String url, int failedId, int placeholderid, int width, int height) {
        if (context != null) {
            // Unlike the other loaders, failedId and placeholderid go to separate calls here,
            // rather than placeholderid going to both.
            i_2.b(context)
                    .a(url)
                    .j()
                    .a(failedId)
                    .b(placeholderid)
                    .a()
                    .a(width, height)
                    .a(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Parameter order differs from loadUrlSized: the size comes before the two resource ids. All
     * are ints, so swapped arguments still compile.
     */
    public static void loadDBUrlSized(Context context, DBImageView img, String url, int w, int h, int failedId, int placeholderId) {

        if (context != null) {
            WeakReference<DBImageView> weakImg = new WeakReference<>(img);
            i_2.b(context)
                    .a(url)
                    .a(l.HIGH)
                    .a(placeholderId)
                    .b(placeholderId)
                    .a(w, h)
                    .a()
                    .a((ImageView) weakImg.get());
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

}
