package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when back is pressed away from the menu; the result says whether to
 * leave the page.
 */
public class ExitEvent {
    private Boolean exit;

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public Boolean getResult() {
        return exit;
    }
}
