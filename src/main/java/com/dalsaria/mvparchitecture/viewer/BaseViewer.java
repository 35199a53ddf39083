package com.dalsaria.mvparchitecture.viewer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the viewers: holds the context weakly; a viewer shows nothing once its context is gone or
 * its activity is finishing.
 */
public abstract class BaseViewer {

    protected WeakReference<Context> mContextRef;

    public BaseViewer(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    protected boolean checkViewer() {
        Context context = mContextRef.get();
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public abstract void showToast(String text);

    public abstract void showLoadingDialog(String text);

    public abstract void cancelLoadingDialog();
}
