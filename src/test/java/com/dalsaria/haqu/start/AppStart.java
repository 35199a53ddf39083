package com.dalsaria.haqu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandInServer;

/**
 * The start command (README): starts the API stand-in, launches the app's launcher activity from
 * the manifest under Robolectric and follows it as a user with a remote would: the splash, the
 * main screen, each tab down the menu, and BACK to the exit dialog. As on a TV, touch mode is off
 * from the first window on, D-pad keys go through the window with real event times and the clock
 * runs in step with the wall clock. For each screen it prints the texts it shows and writes a PNG
 * of it to target/screens. Not a test: main runs the one Robolectric method below through
 * JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File SCREENS = new File("target/screens");
    private static int shot;
    private static int pagerState = ViewPager.SCROLL_STATE_IDLE;

    public static void main(String[] args) {
        ApiStandInServer server = ApiStandInServer.start().pointAppAtIt();
        System.out.println("API stand-in at " + server.url());
        int status = 1;
        try {
            org.junit.runner.Result result = new JUnitCore().run(Request.method(AppStart.class, "run"));
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            status = result.wasSuccessful() ? 0 : 1;
        } finally {
            server.stop();
        }
        System.exit(status);
    }

    @Test
    public void run() throws Exception {
        SCREENS.mkdirs();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the stand-in serves no media: the player is told each URL's length instead
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher: " + launcher.getName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(200);
        show("splash", splash.getWindow().getDecorView());

        // a fresh install has no overlay permission (for the quiz countdown): the splash asks; the
        // answer 是 opens the system's setting, where the user allows it and comes back
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked instanceof AlertDialog && asked.isShowing()) {
            show("overlay permission question", asked.getWindow().getDecorView());
            ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent setting = shadowOf(splash).getNextStartedActivity();
            System.out.println("the splash opens " + setting.getAction() + " (" + setting.getData() + "); allowed there");
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(splash).receiveResult(setting, Activity.RESULT_OK, null);
        }
        Activity main = follow(splash, 6000);
        ((ViewPager) main.findViewById(R.id.activity_main_vp)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pagerState = state;
            }
        });

        idle(3000);
        show("main screen: 精选", main.getWindow().getDecorView());
        // down the menu from its 精选 entry, where the focus starts: each entry shows its page
        // after the focus rests on it
        String[] tabs = {"频道", "小视频", "专题", "分类", "我的", "设置"};
        for (String tab : tabs) {
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            idle(2000);
            show("main screen: " + tab, main.getWindow().getDecorView());
        }
        // back to the first page, then BACK there asks whether to leave
        press(main, KeyEvent.KEYCODE_BACK);
        idle(500);
        show("main screen: back on 精选", main.getWindow().getDecorView());
        press(main, KeyEvent.KEYCODE_BACK);
        idle(1000);
        Dialog exit = ShadowDialog.getLatestDialog();
        show("exit dialog", exit.getWindow().getDecorView());

        // a second start: the splash shows the ad image cached on the first one, counting down
        System.out.println("the boot ad is cached: " + !PrefsUtil.getString(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, "").isEmpty());
        Activity again = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(3100);
        show("splash on the next start (ad)", again.getWindow().getDecorView());
        follow(again, 3000);
        System.out.println("screens written to " + SCREENS.getAbsolutePath());
    }

    /**
     * Runs the splash's countdown until it starts the next screen, and starts that one. The
     * countdown runs in real time, as the splash's requests (update check, boot ad) do.
     */
    private static Activity follow(Activity splash, long millis) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        for (long waited = 0; next == null && waited < millis + 2000 && System.currentTimeMillis() < end; waited += 100) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash started no screen");
        }
        System.out.println("the splash starts " + next.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().windowFocusChanged(true).get();
    }

    /**
     * Lets the app's clock run on in step with the wall clock (the menu's 320 ms rule reads it)
     * while its answers (from other threads) come in.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the texts the window shows and writes its picture, once the main screen's pager has
     * settled: its scroll runs on drawing, so the window is drawn until the scroll has ended.
     */
    private static void show(String name, View decor) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        for (int i = 0; i < 40 && pagerState != ViewPager.SCROLL_STATE_IDLE; i++) {
            idle(50);
            decor.draw(new Canvas(bitmap));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + name);
        System.out.println("   " + String.join(" | ", texts));
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9\\u4e00-\\u9fa5]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether the view overlaps every view it sits in (pages beside the current one don't). */
    private static boolean onScreen(View view) {
        Rect rect = windowRect(view);
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (!rect.intersect(windowRect((View) parent))) {
                return false;
            }
        }
        return true;
    }

    private static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
