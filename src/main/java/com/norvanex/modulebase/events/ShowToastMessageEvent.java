package com.norvanex.modulebase.events;

/**
 * Posted on the event bus to show a short message; the application shows it.
 */
public class ShowToastMessageEvent {
    private final String message;

    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    /** These messages carry no title of their own. */
    public String getTitle() {
        return null;
    }

    public String getMessage() {
        return message;
    }
}
