package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when the phone-upload server fails; the code tells the kind.
 */
public class ErrorEvent {
    private final int errorCode;

    public ErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
