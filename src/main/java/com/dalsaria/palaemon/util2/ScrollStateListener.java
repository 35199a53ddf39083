/*
 * Debounces RecyclerView scroll state changes. Each change cancels the pending check and posts a
 * new one 50 ms later. onScrollSettled fires only if the list is still in that state when the
 * check runs, and subclasses override it to react once a state has held.
 */
package com.dalsaria.palaemon.util2;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    private SettleRunnable settleTask;

    public ScrollStateListener() {
    }

    /**
     * Empty hook for subclasses. It receives the state that held through the delay.
     */
    public void onScrollSettled(RecyclerView recyclerView, int scrollState) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Cancelling first means a quick run of changes reports only the last one: SETTLING
        // followed by IDLE 20 ms later yields a single IDLE check.
        recyclerView.removeCallbacks(this.settleTask);
        this.settleTask = new ScrollStateListener.SettleRunnable(this, recyclerView);
        this.settleTask.setScrollState(newState);
        recyclerView.postDelayed(this.settleTask, 50L);
    }

    /**
     * Holds the listener and the view weakly, so a queued check keeps neither alive. If either has
     * been collected, the check does nothing.
     */
    private static class SettleRunnable implements Runnable {
        private final WeakReference<ScrollStateListener> listenerRef;
        private final WeakReference<RecyclerView> viewRef;
        private int scrollState;

        SettleRunnable(ScrollStateListener listener, RecyclerView recyclerView) {
            this.listenerRef = new WeakReference<>(listener);
            this.viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            ScrollStateListener listener;
            if ((listener = this.listenerRef.get()) != null) {
                RecyclerView recyclerView;
                // Skips the callback if the list's state has moved on since this check was posted.
                if ((recyclerView = this.viewRef.get()) != null && recyclerView.getScrollState() == this.scrollState) {
                    listener.onScrollSettled(recyclerView, this.scrollState);
                }
            }

        }

        public void setScrollState(int scrollState) {
            this.scrollState = scrollState;
        }
    }
}
