package com.dalsaria.haqu.event;

/**
 * Posted on the EventBus when a page's message area shows or hides; the main screen then switches
 * between its large and compact search box.
 */
public class MenuEvent {
    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShow() {
        return visible;
    }
}
