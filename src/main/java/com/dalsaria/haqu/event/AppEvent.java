package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus by the main screen and the exit dialog for the home feed's player; the
 * type says what happened.
 */
public class AppEvent {
    private final int type;

    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
