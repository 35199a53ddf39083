package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus by the network receiver; the status says whether the network went or came
 * back.
 */
public class MessageEvent {
    private final int status;

    public MessageEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
