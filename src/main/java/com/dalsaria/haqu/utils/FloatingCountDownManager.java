package com.dalsaria.haqu.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.CountDownView;

/**
 * 答题倒计时悬浮窗. One CountDownView in a window of its own above every screen, so the countdown
 * to the next quiz game stays in sight in the quiz and outside the app. The view polls
 * /v1/gameinfo and shows itself HQ_ANSWER_COUNT_DOWN_TIME before the game starts.
 */
public class FloatingCountDownManager {

    private static CountDownView countDownView;

    /**
     * Adds the window the first time and starts the countdown; later calls only show it again.
     */
    public static void show() {
        if (countDownView == null) {
            start();
        }
        countDownView.show();
    }

    /**
     * Starts the countdown again from a fresh game-info request, adding the window when needed.
     */
    public static void start() {
        if (countDownView == null) {
            Context context = HaquApplication.getInstance();
            countDownView = new CountDownView(context);
            countDownView.setCountDown_time(PrefsUtil.getLong(PrefsUtil.PrefKey.HQ_ANSWER_COUNT_DOWN_TIME, countDownView.getCountDown_time()));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            windowManager().addView(countDownView, params);
        }
        countDownView.stopCountDown();
        countDownView.startCountDown();
    }

    public static void startIfConnected() {
        if (countDownView != null && NetworkUtils.getInstance().isNetworkAvailable(HaquApplication.getInstance())) {
            start();
        }
    }

    public static void pauseIfDisconnected() {
        if (countDownView != null && !NetworkUtils.getInstance().isNetworkAvailable(HaquApplication.getInstance())) {
            countDownView.stopCountDown();
            countDownView.hide();
        }
    }

    /**
     * Stops the countdown and removes the window.
     */
    public static void dismiss() {
        if (countDownView != null) {
            countDownView.stopCountDown();
            windowManager().removeView(countDownView);
            countDownView = null;
        }
    }

    public static boolean isShowing() {
        return countDownView != null && countDownView.isCountDownVisible();
    }

    private static WindowManager windowManager() {
        return (WindowManager) HaquApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }
}
