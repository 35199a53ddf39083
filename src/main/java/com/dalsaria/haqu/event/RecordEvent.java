package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when the play records changed and should be reloaded.
 */
public class RecordEvent {
    private final boolean refresh;

    public RecordEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
