/*
 * Pushes formatted clock text to a weakly held ResultListener. setRunning(true) builds an
 * Observable whose subscription starts a ClockTicker on a new thread, or points the existing
 * ticker at the new emitter. Strings pass through TimeStreamMapper and the shared schedulers
 * before onNext hands each one to the listener if it is still reachable. setRunning(false) stops
 * the ticker and clears the ticker and thread fields.
 */
package com.dalsaria.haqu.ui.quicktransfer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.utils.ClockTicker;

import java.lang.ref.WeakReference;

class TimeTicker {
    private Thread thread;
    private ClockTicker ticker;
    private final WeakReference<QuickTransferContract.ResultListener> viewRef;

    TimeTicker(QuickTransferContract.ResultListener resultListener) {
        this.viewRef = new WeakReference<>(resultListener);
    }

    public void setRunning(final boolean running) {
        if (!running) {
            // Stopping needs both references; once they are cleared, the next setRunning(true)
            // starts a fresh ticker and thread.
            if (this.thread != null && this.ticker != null) {
                this.ticker.stop();
                this.ticker = null;
                this.thread = null;
            }
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                TimeTicker.this.startTicking(emitter);
            }
        }).compose(TimeStreamMapper.getInstance())
        .compose(SchedulerProvider.applySchedulers())
        .subscribe(new SimpleObserver<String>() {
            @Override
            public void onNext(String str) {
                // The listener is held weakly, so ticks that arrive after it has been collected
                // are dropped.
                QuickTransferContract.ResultListener resultListener = TimeTicker.this.viewRef.get();
                if (resultListener != null && running) {
                    resultListener.onResult(str);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    // Passes the stream through unchanged; used by TimeStreamMapper.
    static ObservableSource passThrough(Observable observable) {
        return observable;
    }

    private void startTicking(ObservableEmitter<String> emitter) {
        // A later subscription made while a ticker runs only redirects its text to the new emitter
        // instead of starting another thread.
        if (this.thread == null || this.ticker == null) {
            this.ticker = new ClockTicker("yyyy年MM月dd日 EEEE HH:mm");
            this.ticker.setTextListener(emitter);
            this.thread = new Thread(this.ticker);
            this.thread.start();
        } else {
            this.ticker.setTextListener(emitter);
        }
    }

}
