/*
 * Base activity for the app's screens: it keeps the screen on, hooks analytics and a floating
 * countdown into the lifecycle, and offers a loading view and a full-screen retry dialog.
 * scheduleHide drives the failure path: after a timer it hides the loading view and shows the
 * error dialog, and a tap on the dialog's image dismisses it and calls onRetry for subclasses to
 * override. Items gaining focus are scaled up and reported through onItemSelected, and scaled back
 * on losing focus, except on one channel. The remaining listener methods are empty hooks for
 * subclasses.
 */
package com.dalsaria.haqu.ui.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.utils.AnalyzeBeanCache;
import com.dalsaria.haqu.utils.FloatingCountDownManager;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

public class BaseActivity extends FragmentActivity implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, DialogInterface.OnShowListener, View.OnClickListener, ItemEventListener {
    private LoadingView loadingView;
    private Dialog errorDialog;
    private RelativeLayout errorLayout;
    /**
     * Same object as this, set in onCreate and used for the isFinishing checks in showErrorDialog.
     */
    private BaseActivity activity;
    /**
     * Device channel read once in onCreate; one value of it switches off item focus scaling.
     */
    private String channel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        channel = DeviceInfo.getInstance().getChannel();
        super.onCreate(savedInstanceState);
        activity = this;
        Glide.get(this).clearMemory();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        FloatingCountDownManager.pauseIfDisconnected();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AnalyzeBeanCache.getInstance().flush();
        FloatingCountDownManager.startIfConnected();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from staying attached to the window of a destroyed
        // activity.
        dismissErrorDialog();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key starts the countdown only while it is showing, and the key still passes on
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_MOVE_HOME && FloatingCountDownManager.isShowing()) {
            FloatingCountDownManager.start();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must be called before showLoading and hideLoading, which do nothing while loadingView is
     * null.
     */
    public void initLoadingView(Context context) {
        loadingView = new LoadingView(context);
    }

    public void showLoading(ViewGroup contentLayout) {
        if (loadingView != null) {
            loadingView.show(contentLayout);
        }
    }

    public void hideLoading(ViewGroup controlView) {
        if (loadingView != null && controlView != null) {
            loadingView.hide(controlView);
        }
    }

    public void showErrorDialog() {
        // Three cases: dialog showing while finishing does nothing; dialog built but hidden while
        // not finishing just shows it; otherwise the layout and dialog are built on first use and
        // shown only if hidden and not finishing.
        if (errorDialog != null && errorDialog.isShowing() && activity.isFinishing()) {

        } else if (errorDialog != null && !errorDialog.isShowing() && !activity.isFinishing()) {
            errorDialog.show();
        } else {

            if (errorLayout == null) {
                errorLayout = new RelativeLayout(this);
                ImageView errorView = new ImageView(this);
                errorLayout.addView(errorView);
                errorView.setFocusable(true);
                errorView.setId(R.id.retry_view);
                // With this activity as listener, a tap on the image reaches onClick below and
                // starts a retry.
                errorView.setOnClickListener(this);
                ImageUtils.setImage(errorView, R.mipmap.nerror);
                LayoutUtils.setLayout(errorView, 0, 0, 0, 0, 783, 466, new int[]{RelativeLayout.CENTER_IN_PARENT});

            }
            if (errorDialog == null) {
                // Built once and reused on later calls; its dismiss, key and show listeners are
                // this activity's hooks.
                errorDialog = new Dialog(this, R.style.Dialog_transparent);
                errorDialog.setOnDismissListener(this);
                errorDialog.setOnKeyListener(this);
                errorDialog.setOnShowListener(this);
                errorDialog.setContentView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (!errorDialog.isShowing() && !activity.isFinishing()) errorDialog.show();
        }
    }

    public void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener triggers a retry, not only the
        // error image.
        dismissErrorDialog();
        onRetry();
    }

    public void onRetry() {

    }

    // after the delay, hides the loading view and shows the error dialog
    public void scheduleHide(int delay, TimeUnit unit, ViewGroup controlView) {
        // The timer emits once after the delay and is observed on the main thread so views can be
        // changed; the disposable is not kept, so ending the activity does not cancel it and the
        // isFinishing checks in showErrorDialog decide what happens.
        Flowable.timer(delay, unit).observeOn(SchedulerProvider.mainThread()).subscribe(o -> hideThenShowError(controlView, o));
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        // Returning false leaves key events to the dialog's default handling, so Back still closes
        // it.
        return false;
    }

    /**
     * Called on the main thread by the timer in scheduleHide.
     */
    void hideThenShowError(ViewGroup controlView, Long min) {
        hideLoading(controlView);
        showErrorDialog();
    }

    @Override
    public void onItemFocusChange(int row, int type, View itemView, View defaultItem, boolean hasFocus) {
        // On this one channel neither the scaling nor onItemSelected happens.
        if(!"Letv New C1S".equals(channel)) {
            if (hasFocus) {
                // Gaining focus scales defaultItem from 1 to 1.1 over 100 and then reports the
                // row; losing focus scales it back from 1.1 to 1.
                ScaleAnimator.scaleView(defaultItem, 1, 1.1f, 100);
                onItemSelected(row);
             } else {
                ScaleAnimator.scaleView(defaultItem, 1.1f, 1, 100);
             }
        }
    }
    /**
     * Hook that receives the row whose item gained focus; empty here.
     */
    public void onItemSelected(int row) {
    }
    @Override
    public void onItemClick(int row, int type, View itemView, View defaultItem) {

    }

    @Override
    public void onPositionChanged(int row, int type) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onScrolled(int row, int type) {

    }
}
