/*
 * Shows a badge with an mm:ss countdown to the next game start, driven by a polling loop.
 * startCountDown asks the server for game info and turns it into milliseconds until start;
 * scheduleCountDown waits, and onTick either polls again or reveals the badge and starts a
 * one-second timer. When that timer passes zero, the badge hides and the loop polls again. The
 * current request, wait and timer sit in three fields so stopCountDown can dispose them, and
 * canShow keeps show() from revealing the badge until a tick has written text.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.CountDownBean;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Builds its views in code, so only the Context constructor is provided; no layout attributes are
 * read.
 */
public class CountDownView extends RelativeLayout {

    /**
     * Set true by each timer tick and false by cancelTimers; show() needs it true.
     */
    private boolean canShow = false;
    /**
     * How long before the game start the badge appears and counts down, in milliseconds: 1000 * 60
     * * 2 = 120000.
     */
    private long countDownTime = 1000 * 60 * 2;
    /**
     * Longest wait before polling the server again, in milliseconds: 1000 * 60 * 15 = 900000.
     */
    private long intervalTime = 1000 * 60 * 15;
    private Disposable countDownDisposable;
    private Disposable timerDisposable;
    private Disposable requestDisposable;
    private RelativeLayout container;
    private TextView countDownText;

    public CountDownView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                ScaleUtils.scaleWidth(220), ScaleUtils.scaleHeight(162));
        containerLayoutParams.setMargins(ScaleUtils.scaleWidth(15),0,ScaleUtils.scaleWidth(15),ScaleUtils.scaleHeight(15));
        container.setLayoutParams(containerLayoutParams);
        // Starts hidden; onTick or show() makes it visible.
        container.setVisibility(GONE);

        ImageView countDownBackground = new ImageView(getContext());
        countDownBackground.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(220), ScaleUtils.scaleHeight(162)));
        countDownBackground.setImageResource(R.mipmap.icon_count_down);
        container.addView(countDownBackground);

        countDownText = new TextView(getContext());
        RelativeLayout.LayoutParams countDownTextLayoutParams = new LayoutParams(LayoutParams.
                WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countDownTextLayoutParams.setMargins(ScaleUtils.scaleWidth(68),0,0,ScaleUtils.scaleHeight(10));
        // Anchors the time text to the bottom of the background image, offset by the margins
        // above.
        countDownTextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        countDownText.setLayoutParams(countDownTextLayoutParams);
        countDownText.setTextSize(ScaleUtils.scaleFont(36));
        countDownText.setTextColor(0xffae4ff9);
        countDownText.getPaint().setFakeBoldText(true);
        container.addView(countDownText);

        addView(container);
    }

    public long getCountDown_time() {
        return countDownTime;
    }

    public void setCountDown_time(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getInterval_time() {
        return intervalTime;
    }

    public void setInterval_time(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Only changes the badge when it is visible, so calling it repeatedly does nothing extra.
     */
    public void hide() {
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    public void show() {
        // The badge is revealed only once a tick has set canShow, so text is already on it.
        if (container != null && container.getVisibility() == View.GONE && canShow) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void startCountDown() {
        requestGameInfo();
    }

    /**
     * Sets canShow false and disposes whatever request, wait or timer is currently held.
     */
    public void stopCountDown() {
        cancelTimers();
    }

    /**
     * Each call starts a new request and, through scheduleCountDown, the next step of the loop;
     * onError only passes the error to SimpleObserver and schedules nothing further.
     */
    private void requestGameInfo() {
        HttpRequestBuilder
                .forUrl("http://api.service.example/v1/gameinfo")
                .withFlags()
                .setEncrypt(false)
                .withTag(this)
                .addParam("aa", "1")
                .withParser(new HaQuTvBaseBeanParser(CountDownBean.class))
                .execute(CountDownBean.class)
                .compose(SchedulerProvider.io())
                .filter((Predicate<CountDownBean>) countDownBean -> countDownBean != null)
                .map(countDownBean -> {
                    // The remaining time comes from two values in the server response, so the
                    // device clock is not used.
                    long nowTime = countDownBean.getNowTime();
                    return countDownBean.getGameInfo().getGameStartTime() - nowTime;
                })
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so cancelTimers can dispose a request that is still in flight.
                        requestDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long o) {
                        scheduleCountDown(o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Example with the defaults: for o = 300000, 300000 - 120000 = 180000 is under the interval,
     * so the wait is 180000. For o = 2000000, 1880000 is capped to 900000 and the tick polls
     * again. For o = 60000 the result is negative, so the wait is 0 and the badge shows at once.
     * For o <= 0 the game has started, so the wait is one interval.
     */
    private void scheduleCountDown(Long o) {

        Long timeToFirstTick;

        // Wait until the countdown should appear, but never longer than the polling interval
        if (o <= 0) {
            timeToFirstTick = intervalTime;
        } else {
            timeToFirstTick = o - countDownTime;
            if (timeToFirstTick > 0) {
                if (timeToFirstTick > intervalTime) {
                    timeToFirstTick = intervalTime;
                }
            } else {
                timeToFirstTick = 0L;
            }
        }

        // Captured in a final local so the lambda below can read it.
        final Long realTimeToFirstTick = timeToFirstTick;

        countDownDisposable = Flowable.timer(realTimeToFirstTick, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.uiThread())
                .subscribe(timer2 -> onTick(realTimeToFirstTick, o, timer2));
    }

    /**
     * Tells the cases apart by the wait that was chosen. A wait equal to intervalTime means poll
     * again, and any other nonzero wait means the game is countDownTime away. Zero means less than
     * countDownTime remains, so the timer counts from the remaining time o.
     */
    void onTick(Long firstTick, Long o, Long timeLong) {

        if (firstTick == intervalTime) {

            requestGameInfo();

        } else if (firstTick != 0L) {

            container.setVisibility(VISIBLE);
            startTimer(countDownTime);

        } else {

            container.setVisibility(VISIBLE);
            startTimer(Math.abs(o));
        }

    }

    /**
     * Emits 0, 1, 2, ... one second apart, starting at once. Each value n maps to time - n*1000 -
     * 1000. For time = 120000 the first text is 119000 ms, shown as 01:59. At n = 120 the value is
     * -1000, and that ends the countdown.
     */
    private void startTimer(long time) {

        final Date time_mmss = new Date();
        final SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // GMT keeps the millisecond count from being shifted by the local offset, so "mm:ss" reads
        // it as a duration.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        timerDisposable = Flowable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .map(timer1 -> time - timer1 * 1000L - 1000L)
                .observeOn(SchedulerProvider.uiThread())
                .subscribe(timeLong -> updateCountText(time_mmss, format, timeLong));
    }

    /**
     * Reuses one Date and one formatter for every tick instead of allocating new ones each second.
     */
    void updateCountText(Date time_mmss, SimpleDateFormat format, Long timeLong) {

        time_mmss.setTime(timeLong);
        String timeString = format.format(time_mmss);
        countDownText.setText(timeString);

        canShow = true;

        // A negative value means the countdown has passed zero. The badge hides, the held work is
        // cancelled and a fresh request restarts the cycle.
        if (timeLong < 0) {
            container.setVisibility(GONE);
            cancelTimers();
            requestGameInfo();
        }

    }

    /**
     * Cancels only the request and timers held in the fields; earlier ones replaced by a later
     * start are not reached.
     */
    private void cancelTimers() {
        canShow = false;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    public boolean isCountDownVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

}
