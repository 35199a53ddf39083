/*
 * The current toast lives in one static field; showToast goes through showToastWithDuration, which
 * cancels that toast before making the next.
 */
package com.dalsaria.haqu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        cancelToast();
        // The application context keeps the toast from holding on to a short-lived screen.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
