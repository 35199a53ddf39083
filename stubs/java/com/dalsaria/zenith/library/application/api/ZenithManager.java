/*
 * Stand-in for the quiz SDK's entry point (com.dalsaria.zenith.library), which is not served. The
 * real launch opens the SDK's own quiz screens; with no SDK there is no quiz to open, so launch
 * only logs that it was asked.
 */
package com.dalsaria.zenith.library.application.api;

import android.content.Context;
import android.util.Log;

public class ZenithManager {

    public static void launch(Context context) {
        Log.d("ZenithManager", "quiz launch asked by " + context.getClass().getSimpleName());
    }
}
