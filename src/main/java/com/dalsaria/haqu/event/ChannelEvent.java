package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when focus should go back to the menu.
 */
public class ChannelEvent {
    private final boolean requestFocus;

    public ChannelEvent(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }
}
