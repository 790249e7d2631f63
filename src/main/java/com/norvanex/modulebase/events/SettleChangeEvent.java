package com.norvanex.modulebase.events;

/**
 * Posted on the event bus when a setting changed, so that the screens that show it can read it
 * again; type tells which kind of change it was.
 */
public class SettleChangeEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
