/*
 * Stand-in for GeckoView (a renderer; not rebuilt).
 */
package org.mozilla.geckoview;

public class GeckoRuntime {
    private final WebExtensionController webExtensionController = new WebExtensionController();

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }
}
