/*
 * A vertical recycler view that keeps a down-key press on the last grid row away from the base
 * class's pre-IME handling. It also keeps local copies of the key-timing settings it passes on to
 * the base class.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

public class HQVerticalRecyclerView extends DBVerticalRecyclerView {

    /**
     * Records the flag locally, then hands it to the base class, so both values stay equal.
     */
    @Override
    public void setUseOriginKeyDownTime(boolean useOriginKeyDownTime) {
        this.useOriginKeyDownTime = useOriginKeyDownTime;
        super.setUseOriginKeyDownTime(useOriginKeyDownTime);
    }

    /**
     * Default local values, changed only through the overriding setters.
     */
    private boolean useOriginKeyDownTime = true;
    private long keyInterval = 120;

    @Override
    public void setOnKeyInterval(long keyInterval) {
        this.keyInterval = keyInterval;
        super.setOnKeyInterval(keyInterval);
    }

    public HQVerticalRecyclerView(Context context) {
        super(context);

    }

    public HQVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HQVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private boolean handleChildrenKeyDown = false;

    public void setChildrenHandlerKeyDownEvents(boolean handlerKeyDown) {
        this.handleChildrenKeyDown = handlerKeyDown;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Without an adapter or with zero columns, the event goes straight to the base class.
        if (getAdapter() == null || getNumColumns() == 0) {
            return super.dispatchKeyEventPreIme(event);
        }
        int itemCount = getAdapter().getItemCount();
        int selectedPosition = getSelectedPosition();
        int numColumns = getNumColumns();
        // Rows come from integer division. With 10 items and 4 columns, the last row is 9/4 = 2.
        // Selected position 8 gives 8/4 = 2, so the method returns false; position 5 gives row 1
        // and goes on to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && selectedPosition / numColumns == (itemCount - 1) / numColumns) // down key on the last row is not handled
        {
            return false;
        }
        // Any other event counts as consumed only if the base class reports that it handled it.
        if (super.dispatchKeyEventPreIme(event)) {
            return true;
        }

        return false;
    }
}
