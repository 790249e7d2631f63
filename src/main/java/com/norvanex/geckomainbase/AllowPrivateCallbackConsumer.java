/*
 * Success callback for the private-browsing change started by AllowPrivateBrowsingRunnable. It
 * opens the captured uiExtension through the activity three parents up.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class AllowPrivateCallbackConsumer implements GeckoResult.Consumer<WebExtension> {
    final AllowPrivateBrowsingRunnable parent;

    AllowPrivateCallbackConsumer(AllowPrivateBrowsingRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        // The extension passed in is not used; the one captured before the call is opened.
        parent.parent.parent.activity.openFoxExtension(parent.uiExtension);
    }
}
