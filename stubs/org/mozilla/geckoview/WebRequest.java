/*
 * Stand-in for GeckoView (a renderer; not rebuilt). A request for a resource: its address.
 */
package org.mozilla.geckoview;

public class WebRequest {
    public final String uri;

    public WebRequest(String uri) {
        this.uri = uri;
    }
}
