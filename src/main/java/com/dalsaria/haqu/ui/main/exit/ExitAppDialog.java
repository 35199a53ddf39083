/*
 * Shows a full-screen exit dialog with an exit button, a stay button, a row of hot channels and a
 * blurred snapshot of the calling activity behind it. onCreate sizes the window and builds the
 * views, so setHotChannels and requestDefaultFocus only work once it has run. The exit button
 * hands control to the ExitListener, while the stay button and the back key dismiss the dialog and
 * post an AppEvent on the EventBus. showBlurBackground starts a static AsyncTask that captures the
 * activity's window, blurs it off the main thread and fades it into blurView.
 */
package com.dalsaria.haqu.ui.main.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.event.AppEvent;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.ui.home.hotchannel2.HotChannelAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.SpanUtils;
import com.dalsaria.haqu.utils.image.BitmapUtil;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 退出弹窗
 */

public class ExitAppDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Each button is a layout holding a text label and a separate overlay view; updateFocusState
     * swaps the backgrounds of the label and the overlay as focus changes.
     */
    private DBRelativeLayout exitLayout;
    private DBRelativeLayout lookLayout;
    private DBTextView exitText;
    private DBTextView lookText;
    private DBView exitFocusView;
    private DBView lookFocusView;
    /**
     * Created in initViews with an empty list and filled later through setHotChannels.
     */
    private HotChannelAdapter hotChannelAdapter;
    /**
     * Passed to the channel adapter as its item listener, so item events from the hot channel row
     * reach the caller.
     */
    private final ItemEventListener exitData;
    private final Context context;
    private DBView blurView;
    /**
     * Static, so one animation instance is shared by every dialog and every blur task.
     */
    private static AlphaAnimation fadeAnimation;

    private ExitListener exitListener;
    /**
     * Kept so showBlurBackground can reuse a task that has not started yet.
     */
    private BlurBackgroundTask blurTask;

    public ExitAppDialog(Context context, ItemEventListener exitData) {
        super(context, R.style.exit_app);
        this.context = context;
        this.exitData = exitData;
    }

    /**
     * If no listener is set, the exit button does nothing when clicked.
     */
    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if (win != null) {
            // The dialog covers the whole screen.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setWindowAnimations(R.style.exitDialogAnimScale);
        }

        // The content view must be set before initViews, because each findViewById there looks
        // inside this layout.
        setContentView(R.layout.dialog_exit_app);

        initViews();
    }

    private void initViews() {
        DBTextView weWatchTv = findViewById(R.id.dialog_exit_app_we_watch_tv);
        exitText = findViewById(R.id.dialog_exit_app_exit_tv);
        lookText = findViewById(R.id.dialog_exit_app_look_tv);
        exitFocusView = findViewById(R.id.dialog_exit_app_exit_focus);
        lookFocusView = findViewById(R.id.dialog_exit_app_look_focus);
        exitLayout = findViewById(R.id.dialog_exit_app_exit_view);
        lookLayout = findViewById(R.id.dialog_exit_app_look_view);
        blurView = findViewById(R.id.dialog_exit_app_blur_iv);
        DBHorizontalRecyclerView hotChannelList = findViewById(R.id.dialog_exit_app_hrv);
        // Stays transparent until the blur task sets the captured drawable as its background.
        blurView.setBackgroundColor(Color.TRANSPARENT);
        // The channel row is 291 scaled units tall, sits below the tips text, and is offset 312
        // scaled units from the left and 88 from the text.
        RelativeLayout.LayoutParams exitPrams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.getScaleH(291));
        exitPrams.addRule(RelativeLayout.BELOW, R.id.dialog_exit_app_we_watch_tv);
        exitPrams.setMargins(ScaleUtils.getScaleW(312), ScaleUtils.getScaleH(88), 0, 0);
        hotChannelList.setLayoutParams(exitPrams);

        exitLayout.setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        exitLayout.setOnFocusChangeListener(this);
        lookLayout.setOnFocusChangeListener(this);
        // Moving left from the stay button goes to the exit button.
        lookLayout.setFocusLeftView(exitLayout);
        hotChannelAdapter = new HotChannelAdapter(getContext(), new ArrayList<>());
        hotChannelAdapter.setListener(exitData);
        hotChannelAdapter.setLimited(true);
        hotChannelList.setAdapter(hotChannelAdapter);

        final SpannableString hotTips = new SpannableString("大家都在看这些热门频道");

        // Only the last four characters are coloured: the text has 11 characters, so the span runs
        // from index 7 to 11.
        SpanUtils.setForegroundColor(hotTips,
                0xfff84f4b,
                "大家都在看这些热门频道".length() - 4, "大家都在看这些热门频道".length());

        weWatchTv.setText(hotTips);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons share this listener, and the view id picks which label, overlay and layout
        // to update.
        switch (v.getId()) {
            case R.id.dialog_exit_app_exit_view:
                updateFocusState(hasFocus, exitText, exitFocusView, exitLayout);
                break;
            case R.id.dialog_exit_app_look_view:
                updateFocusState(hasFocus, lookText, lookFocusView, lookLayout);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The exit button leaves the decision to the listener and does not dismiss the dialog
        // itself. The stay button dismisses it and posts the same event as the back key.
        switch (v.getId()) {
            case R.id.dialog_exit_app_exit_view:
                if (exitListener != null)
                    exitListener.onExitConfirmed();
                break;
            case R.id.dialog_exit_app_look_view:
                dismiss();
                EventBus.getInstance().post(new AppEvent(12288));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the dialog's default cancel handling never runs for it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            EventBus.getInstance().post(new AppEvent(12288));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateFocusState(boolean hasFocus, DBTextView text, DBView view, DBRelativeLayout layout) {
        // On focus the overlay shows the focus image, the label loses its background and the
        // layout grows from 1 to 1.1. On blur all three steps are undone.
        if (hasFocus) {
            ImageUtils.setBackgroundImage(view, R.mipmap.focus_exit_app);
            ImageUtils.setBackgroundImage(text, null);
            ScaleAnimator.scaleView(layout, 1f, 1.1f, 100);
        } else {
            ImageUtils.setBackgroundImage(view, null);
            ImageUtils.setBackgroundImage(text, R.drawable.shape_exit_bg);
            ScaleAnimator.scaleView(layout, 1.1f, 1f, 100);
        }
    }

    /**
     * Does nothing before onCreate, because exitLayout is still null until then.
     */
    public void requestDefaultFocus() {
        if (exitLayout != null) {
            exitLayout.requestFocus();
        }
    }

    public interface ExitListener {
        void onExitConfirmed();
    }

    /**
     * Must be called after the dialog has been created, because the adapter is only built in
     * initViews.
     */
    public void setHotChannels(List<HomeHotChannelModularBean.HotChannel> channels) {
        hotChannelAdapter.setChannels(channels);
        hotChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Created lazily on first use: alpha goes from 0.2 to 1 over 200 ms.
     */
    private static Animation getFadeAnimation() {
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0.2f, 1f);
            fadeAnimation.setDuration(200);
        }
        return fadeAnimation;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. The activity's window is
     * what gets captured.
     */
    public void showBlurBackground(Activity activity){
        // A new task is created whenever there is none yet or the previous one has already been started.
        if (blurTask == null || blurTask.getStatus() != AsyncTask.Status.PENDING) {
            blurTask = new BlurBackgroundTask(activity, blurView);
        }
        // An AsyncTask can only run once, so execute is reached only with a task that is still
        // PENDING.
        blurTask.execute();
    }

    /**
     * Static and holds only weak references, so a running blur does not keep the activity or the
     * dialog alive.
     */
    private static class BlurBackgroundTask extends AsyncTask<Void, Void, Drawable> {

        private WeakReference<Activity> activityRef;
        private WeakReference<View> viewRef;
        /**
         * The RGB565 copy that gets blurred; it is recycled once the result has been applied.
         */
        private Bitmap rgb565Bitmap;
        private Bitmap sourceBitmap;
        /**
         * Kept so the drawing cache built in onPreExecute can be destroyed after the result is
         * applied.
         */
        private View rootView;

        BlurBackgroundTask(Activity activity, View blurView) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(blurView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread, where the decor view can be drawn into its drawing cache.
            Activity currentActivity = activityRef.get();

            if (currentActivity != null) {
                try {
                    rootView = currentActivity.getWindow().getDecorView().getRootView();
                    rootView.setDrawingCacheEnabled(true);
                    rootView.buildDrawingCache();
                    sourceBitmap = rootView.getDrawingCache();
                } catch (Exception e) {
                    // If the capture throws, a bitmap is decoded from the dialog's background
                    // colour resource instead.
                    sourceBitmap = BitmapFactory.decodeResource(currentActivity.getResources(), R.color.bg_dialog_exit);

                }
            } else {
                sourceBitmap = BitmapFactory.decodeResource(HaquApplication.getInstance().getResources(), R.color.bg_dialog_exit);
            }
        }

        @Override
        protected Drawable doInBackground(final Void... nothing) {
            // Runs on a background thread: the snapshot is copied into RGB565 and that copy is
            // blurred into a drawable.
            rgb565Bitmap = BitmapUtil.copyAsRgb565(sourceBitmap);
            return BitmapUtil.createBlurDrawable(rgb565Bitmap);
        }

        @Override
        protected void onPostExecute(Drawable background) {
            applyBlurDrawable(background);
        }

        /**
         * The drawable is applied and faded in only if the view is still alive and a result
         * exists. The drawing cache is destroyed and the RGB565 copy recycled in every case.
         */
        protected void applyBlurDrawable(Drawable background) {
            View blurView = viewRef.get();
            if (blurView != null && background != null) {
                ImageUtils.setBackgroundImage(blurView, background);
                blurView.startAnimation(getFadeAnimation());
            }
            rootView.destroyDrawingCache();

            ResourceUtils.recycleBitmaps(new Bitmap[]{rgb565Bitmap});
        }
    }
}
