/*
 * Declares the callback TimeTicker uses to deliver each formatted time string.
 */
package com.dalsaria.haqu.ui.quicktransfer;

public interface QuickTransferContract {

    public interface ResultListener {
        void onResult(String str);
    }
}
