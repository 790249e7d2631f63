package com.norvanex.modulebase.events;

/**
 * A page's address as the address bar takes it: the page's url and, for a link inside it, the
 * address relative to it (empty when there is none).
 */
public class UpdateInputEvent {
    private final String url;
    private final String relativeUrl;

    public UpdateInputEvent(String url, String relativeUrl) {
        this.url = url;
        this.relativeUrl = relativeUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }
}
