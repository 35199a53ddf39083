/*
 * Connects a row's item key events to QuickTransferActivity, passing along which horizontal
 * recycler view the key came from so that one activity method can handle keys for every row.
 */
package com.dalsaria.haqu.ui.quicktransfer;

import android.view.KeyEvent;

import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.leanback.ItemViewHolder;

final class QuickTransferKeyListener implements ItemViewHolder.OnKeyEventListener {
    private final QuickTransferActivity activity;
    private final DBHorizontalRecyclerView recyclerView;

    private QuickTransferKeyListener(QuickTransferActivity quickTransferActivity, DBHorizontalRecyclerView dBHorizontalRecyclerView) {
        this.activity = quickTransferActivity;
        this.recyclerView = dBHorizontalRecyclerView;
    }

    public static ItemViewHolder.OnKeyEventListener create(QuickTransferActivity quickTransferActivity, DBHorizontalRecyclerView dBHorizontalRecyclerView) {
        return new QuickTransferKeyListener(quickTransferActivity, dBHorizontalRecyclerView);
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Returns the activity's result as is, so the activity decides whether the event is
        // handled.
        return this.activity.onRecyclerViewKeyEvent(this.recyclerView, keyEvent);
    }
}
