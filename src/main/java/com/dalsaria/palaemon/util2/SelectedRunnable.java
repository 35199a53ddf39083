/*
 * Marks a DBTextView as selected when run. It reaches the view through a weak reference so a
 * pending task does not keep the view alive, and it does nothing if the view is gone.
 */
package com.dalsaria.palaemon.util2;

import com.dalsaria.palaemon.view.DBTextView;

import java.lang.ref.WeakReference;

public class SelectedRunnable implements Runnable {

    private WeakReference<DBTextView> viewRef;

    public SelectedRunnable(WeakReference<DBTextView> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        DBTextView view;
        if ((view = this.viewRef.get()) != null) {
            view.setSelected(true);
        }

    }
}
