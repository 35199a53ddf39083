/*
 * Runs the launch screen. It shows a channel-specific splash image with a version label and asks
 * for the overlay permission on API 23 and later when it is missing. It then starts a one-second
 * countdown together with the presenter's update and splash-ad requests. Every path through the
 * permission step (already granted, older API, declined, result back from settings, settings not
 * reachable) ends in startCountdown. The static CountdownHandler drives the timing through its own
 * message chain, reads the activity's views through a weak reference, and at the end opens
 * NewMainActivity and finishes this activity.
 */
package com.dalsaria.haqu.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;

import java.lang.ref.WeakReference;

/**
 * 启动页面.
 */
public class SplashActivity extends BaseActivity implements SplashContract.VersionCallback {
    private SplashPresenter splashPresenter;
    private boolean isFirstInApp;
    private TextView countdownView;
    private CountdownHandler countdownHandler;
    private ImageView splashImage;
    private TextView versionView;
    private AlertDialog overlayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched on top of an existing task, the activity finishes at once and skips all
        // setup, leaving that task as it is.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ViewLayoutUtils.init();
        ScaleUtils.init(this);
        // Defaults to true, so a missing preference counts as a first launch.
        isFirstInApp = PrefsUtil.getBoolean(PrefsUtil.PrefKey.FIRST_IN_APP, true);
        Log.d("splash", "isFirstInApp:" + isFirstInApp);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout, LayoutUtils.createLayoutParams(0, 0, -2, -2));
        splashPresenter = new SplashPresenter(this);
        splashImage = new ImageView(this);
        layout.addView(splashImage, LayoutUtils.createLayoutParams(0, 0, -2, -2));

        // YunOS 渠道使用定制启动图
        int mipmap;
        if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
            mipmap = R.mipmap.icon_splash_haqu;
        } else {
            mipmap = R.mipmap.icon_splash_dalsaria;
        }


        Glide.with(this).load("").placeholder(mipmap).error(mipmap).crossFade().into(splashImage);
        String displayVer = DeviceInfo.getVersionName(this);
        versionView = new TextView(this);
        RelativeLayout.LayoutParams verLP = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(230), ScaleUtils.scaleY(50));
        verLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        verLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        verLP.setMargins(0, 0, 0, ScaleUtils.scaleY(144));
        versionView.setLayoutParams(verLP);
        versionView.setBackgroundResource(R.drawable.shape_version_rectangle);
        versionView.setTextSize(ScaleUtils.scaleTextSize(24));
        versionView.setText("版本号:" + displayVer);
        versionView.setGravity(Gravity.CENTER);
        versionView.setTextColor(Color.WHITE);
        layout.addView(versionView);
        countdownView = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(84), ScaleUtils.scaleX(84));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, ScaleUtils.scaleY(62), ScaleUtils.scaleX(80), 0);
        countdownView.setLayoutParams(lp);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setBackgroundResource(R.mipmap.icon_round_splash);
        countdownView.setTextSize(ScaleUtils.scaleTextSize(36));
        countdownView.setTextColor(0xff999999);
        layout.addView(countdownView);
        // The badge starts hidden; the handler shows it only when a stored splash image is
        // displayed.
        countdownView.setText("5");
        countdownView.setVisibility(View.GONE);
        countdownHandler = new CountdownHandler(this);

        checkOverlayPermission();
    }

    private void startCountdown() {
        // The first tick comes after one second. The two requests run alongside it, and the
        // countdown never waits for them.
        countdownHandler.sendEmptyMessageDelayed(4, 1000L); // 开启倒计时
        splashPresenter.loadUpdateInfo(); // 加载版本更新信息
        splashPresenter.loadSplashAd(); // 加载开机闪屏信息
    }

    @Override
    public void saveVersionUpdate(int state) {
        // Persists the update state the presenter received, under SETTING_VERSION_UPDATE.
        PrefsUtil.putInt(PrefsUtil.PrefKey.SETTING_VERSION_UPDATE, state);
    }

    @Override
    protected void onDestroy() {
        if (null != countdownView) {
            countdownView.setBackgroundResource(0);
            countdownView = null;
        }
        if (null != splashImage) {
            splashImage.setBackgroundResource(0);
        }
        // Removes any queued tick so none runs for this destroyed activity. Nulling the fields
        // also ends the chain, because handleMessage reposts only when both the view and the
        // handler field are non-null.
        if (null != countdownHandler) {
            Message msg = countdownHandler.obtainMessage();
            if (null != msg) {
                Handler target = msg.getTarget();
                if (null != target && target.hasMessages(4)) {
                    countdownHandler.removeMessages(4);
                }
            }
            countdownHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true), so it cannot be used to leave the splash; other keys
        // get the default handling.
        return KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
    }

    /**
     * Static with a weak reference, so pending messages do not keep the activity alive. Once the
     * activity is collected, ticks are ignored and the chain stops.
     */
    private static class CountdownHandler extends Handler {
        /**
         * Worked timeline: 5 at start, 4 after one second, then 3 after two seconds, when the
         * check below is made. With an image shown it goes on to 2 and 1, and leaves at 0, about
         * five seconds after the start.
         */
        private int                             remainingSeconds = 5;
        private final WeakReference<SplashActivity> activityRef;

        CountdownHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case 4:
                        remainingSeconds--;
                        TextView countdownView = activity.countdownView;
                        CountdownHandler countdownHandler = activity.countdownHandler;
                        Log.d("splash", "i:" + remainingSeconds);
                        // Without a stored image, or on first launch, the app leaves here about
                        // two seconds after the countdown starts.
                        if (3 == remainingSeconds) { // 倒计时还有三秒时，检测是否显示启动图
                            if (activity.isFirstInApp) {
                                // After this the flag stays false, so every later launch goes on
                                // to the stored-image check.
                                PrefsUtil.putBoolean(PrefsUtil.PrefKey.FIRST_IN_APP, false); // 第一次安装不显示启动图
                                navigateToMain(activity);
                                return;
                            } else { // 显示启动图
                                // The path comes from preferences. The presenter clears it when an
                                // ad response has no picture, so whether an image shows depends on
                                // what is stored when this tick runs.
                                String path = PrefsUtil.getString(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, "");
                                Log.d("splash", "path:" + path);
                                if (CharSequenceUtils.isEmpty(path)) {
                                    navigateToMain(activity);
                                    return;
                                } else {
                                    // The stored image replaces the default splash, the badge
                                    // appears and the version label hides. The badge first reads
                                    // 3, from the text set below.
                                    activity.splashImage.setImageBitmap(BitmapFactory.decodeFile(path));
                                    activity.countdownView.setVisibility(View.VISIBLE);
                                    activity.versionView.setVisibility(View.GONE);
                                }
                            }
                        } else if (remainingSeconds <= 0) {
                            navigateToMain(activity);
                            return;
                        }
                        if (null != countdownView && null != countdownHandler) {
                            countdownView.setText(String.valueOf(remainingSeconds));
                            countdownHandler.sendEmptyMessageDelayed(4, 1000L); // 开启递归
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        }

        private void navigateToMain(SplashActivity activity) {
            activity.startActivity(new Intent(activity.getApplicationContext(), NewMainActivity.class));
            activity.finish();
        }
    }


    /**
     * 检测是否拥有悬浮窗权限.
     */
    private void checkOverlayPermission() {
        // Below API 23 the overlay permission is granted at install time, so only newer versions
        // can reach the dialog.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                showOverlayPermissionDialog();
            } else {
                startCountdown();
            }
        } else {
            startCountdown();
        }
    }

    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 0x3383;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The request is only sent on API 23 and later, so the version check inside always
            // holds here. The countdown starts whether or not the permission was granted.
            case OVERLAY_PERMISSION_REQUEST_CODE:
                //检查授权是否成功
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        ToastUtils.showToast(this, "授权成功");
                    } else {
                        ToastUtils.showToast(this, "授权失败");
                    }
                    startCountdown();
                }
                break;
        }
    }

    private void showOverlayPermissionDialog() {
        // The dialog is built once and reused. It is not cancelable, so the user must pick one of
        // the two buttons, and both lead on to the countdown.
        if (null == overlayDialog) {
            overlayDialog = new AlertDialog.Builder(this, R.style.Apply_Permission_Dialog).setTitle(
                    "提示")
                    .setMessage("缺少悬浮窗权限，是否设置？")
                    .setCancelable(false)
                    .setNegativeButton("否", OverlayCancelListener.create(this))
                    .setPositiveButton("是", OverlayGrantListener.create(this))
                    .create();
        }
        overlayDialog.show();
    }

    void onOverlayCancel(DialogInterface dialog, int which) {
        startCountdown();
    }

    void onOverlayGrant(DialogInterface dialog, int which) {
        // If no activity handles the settings intent, starting it throws; the countdown then
        // starts, as when declined.
        try { // 跳转授权界面
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens the overlay setting for this app rather than the list of all
            // apps.
            overlayIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlayIntent, OVERLAY_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            startCountdown();
        }
    }
};
