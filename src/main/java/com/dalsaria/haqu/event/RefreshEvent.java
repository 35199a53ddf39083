package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when the home list should take the focus.
 */
public class RefreshEvent {
    private final boolean requestFocus;

    public RefreshEvent(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }
}
