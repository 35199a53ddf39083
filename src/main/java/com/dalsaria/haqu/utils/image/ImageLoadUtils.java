/*
 * Static helpers that start Glide image loads into an ImageView, each with a fixed mix of cache
 * policy, priority, placeholder, size and transformation. Every method except
 * loadUrlWithAppContext checks the context first; when it is null, it only logs under TAG and
 * starts no request. Glide.with ties each request to the lifecycle of the context it is given.
 */
package com.dalsaria.haqu.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.palaemon.view.DBImageView;

import java.lang.ref.WeakReference;

/**
 * 图片加载utils
 */
public class ImageLoadUtils {
    /**
     * Log tag for the null-context messages.
     */
    private static String TAG = "ImageLoadUtils";

    /**
     * Loads a drawable resource id as a bitmap. It skips the memory cache but caches both source
     * and result on disk, and animation is off, so the image appears at once.
     */
    public static void loadResourceId(Context context, ImageView img, int id, int failedId) {
        if (context != null) {
            Glide.with(context).load(Integer.valueOf(id)).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().priority(Priority.HIGH).into(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Loads a URL at high priority. The same placeholder resource is shown while loading and if
     * the load fails.
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView img, String url, int failedId, int placeholderid) {
        if (context != null) {
            WeakReference<ImageView> weakImg = new WeakReference<ImageView>(img);
            Glide.with(context)
                    .load(url)
                    .priority(Priority.HIGH)
                    .placeholder(placeholderid)
                    .error(placeholderid)
                    .dontAnimate()
                    .into(weakImg.get());
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Decodes the URL as a GIF with Glide bound to the application instance, so the request
     * follows the app lifecycle rather than an activity's. Only the original data is disk-cached,
     * and the memory cache is skipped.
     */
    public static void loadUrlWithAppContext(String url, ImageView img, int failedId, int placeholderid) {
        Glide.with(HaquApplication.getInstance())
                .load(url)
                .asGif()
                .skipMemoryCache(true)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholderid)
                .error(placeholderid)
                .dontAnimate()
                .into(img);
    }

    /**
     * Same chain as loadUrlWithPlaceholder but with disk caching off, so the URL is fetched again
     * unless Glide still holds it in memory.
     */
    public static void loadUrlWithoutCache(Context context, ImageView img, String url, int failedId, int placeholderid) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .priority(Priority.HIGH)
                    .placeholder(placeholderid)
                    .error(placeholderid)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Crops the image with CircleCropTransformation. DiskCacheStrategy.ALL caches the transformed
     * result as well as the source, and animation is left on here.
     */
    public static void loadUrlWithTransform(Context context, ImageView img, String url, int placeholderid) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(context)})
                    .placeholder(placeholderid)
                    .error(placeholderid)
                    .into(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * The Drawable argument is set as a placeholder after the resource-id placeholder.
     */
    public static void loadDrawable(Context context, ImageView img, Drawable listener, int placeholderid) {
        if (context != null) {
            Glide.with(context)
                    .load("")
                    .placeholder(placeholderid)
                    .placeholder(listener)
                    .into(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Decodes as a bitmap sized to width by height pixels through override. On error it shows
     * failedId rather than the placeholder.
     */
    public static void loadUrlSized(Context context, ImageView img, String url, int failedId, int placeholderid, int width, int height) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(placeholderid)
                    .error(failedId)
                    .dontAnimate()
                    .override(width, height)
                    .into(img);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Sized high-priority load for a DBImageView, which the cast shows to be an ImageView subtype.
     * The placeholder doubles as the error image.
     */
    public static void loadDBUrlSized(Context context, DBImageView img, String url, int w, int h, int failedId, int placeholderId) {

        if (context != null) {
            WeakReference<DBImageView> weakImg = new WeakReference<>(img);
            Glide.with(context)
                    .load(url)
                    .priority(Priority.HIGH)
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .override(w, h)
                    .dontAnimate()
                    .into((ImageView) weakImg.get());
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

}
