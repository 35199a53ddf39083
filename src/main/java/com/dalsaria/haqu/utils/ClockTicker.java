/*
 * A once-a-second loop on whatever thread calls run(). It formats the time and pushes each new
 * text to the emitter until stop() or an interrupt ends it.
 */
package com.dalsaria.haqu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.ObservableEmitter;

/**
 * 时钟：在自己的线程里运行，把当前时间按给定格式写进监听的 emitter，时间文字变了才写，直到 stop()。
 */
public class ClockTicker implements Runnable {

    private final SimpleDateFormat format;
    private ObservableEmitter<String> textListener;
    /**
     * volatile so a stop() from another thread is seen on the loop's next pass.
     */
    private volatile boolean running = true;

    public ClockTicker(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public void setTextListener(ObservableEmitter<String> textListener) {
        this.textListener = textListener;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        String last = null;
        while (running) {
            String text = format.format(new Date());
            if (!text.equals(last) && textListener != null) {
                textListener.onNext(text);
                // last moves only when a text was sent, so a listener set later still gets the
                // current text on its next tick.
                last = text;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
