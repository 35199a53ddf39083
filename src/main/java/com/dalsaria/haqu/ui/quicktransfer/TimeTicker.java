package com.dalsaria.haqu.ui.quicktransfer;

import b.a.h_2;
import b.a.i_2;
import b.a.j;
import b.a.k;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.utils.ClockTicker;

import java.lang.ref.WeakReference;

class TimeTicker {
    private Thread thread;
    private ClockTicker ticker;
    /**
     * Holds the listener weakly, so the ticker does not keep it alive; after it is collected,
     * updates are dropped.
     */
    private final WeakReference<QuickTransferContract.ResultListener> viewRef;

    TimeTicker(QuickTransferContract.ResultListener resultListener) {
        this.viewRef = new WeakReference<>(resultListener);
    }

    public void setRunning(final boolean z) {
        if (!z) {
            // Stops only if both thread and ticker exist. Clearing both makes the next start build
            // a fresh ticker and thread.
            if (this.thread != null && this.ticker != null) {
                this.ticker.stop();
                this.ticker = null;
                this.thread = null;
            }
            return;
        }

        h_2.a(new j<String>() {
            /* class com.dalsaria.haqu.ui.quicktransfer.TimeTicker.AnonymousClass1 */

            @Override // b.a.j
            public void subscribe(i_2<String> emitter) {
                TimeTicker.this.startTicking(emitter);
            }
        }).a(TimeStreamMapper.getInstance())
        .a(SchedulerProvider.applySchedulers())
        .a(new SimpleObserver<String>() {
            /* class com.dalsaria.haqu.ui.quicktransfer.TimeTicker.AnonymousClass2 */

            @Override
            public void a(String str) {
                QuickTransferContract.ResultListener resultListener = TimeTicker.this.viewRef.get();
                if (resultListener != null && z) {
                    resultListener.onResult(str);
                }
            }

            @Override
            public void a(b.a.b.b_2 disposable) {
            }
        });
    }

    // Passes the stream through unchanged; used by TimeStreamMapper.
    static k access$3300(h_2 observable) {
        return observable;
    }

    private void startTicking(i_2<String> emitter) {
        if (this.thread == null || this.ticker == null) {
            // Minute resolution with the full weekday name.
            this.ticker = new ClockTicker("yyyy年MM月dd日 EEEE HH:mm");
            // The ticker writes each formatted time straight into this subscription's emitter.
            this.ticker.setTextListener(emitter);
            this.thread = new Thread(this.ticker);
            this.thread.start();
        } else {
            this.ticker.setTextListener(emitter);
        }
    }

}
