/*
 * Success callback for the user-agent extension's private-browsing change. It opens the captured
 * uiExtension with openUserAgentExtension on the activity three parents up.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class AllowPrivateUserAgentCallbackConsumer implements GeckoResult.Consumer<WebExtension> {
    final AllowPrivateUserAgentRunnable parent;

    AllowPrivateUserAgentCallbackConsumer(AllowPrivateUserAgentRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        parent.parent.parent.activity.openUserAgentExtension(parent.uiExtension);
    }
}
