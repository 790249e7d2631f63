/*
 * Success callback for enabling the user-agent extension. It opens the captured uiExtension with
 * openUserAgentExtension on the activity three parents up.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class EnableUserAgentCallbackConsumer implements GeckoResult.Consumer<WebExtension> {
    final EnableUserAgentRunnable parent;

    EnableUserAgentCallbackConsumer(EnableUserAgentRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        parent.parent.parent.activity.openUserAgentExtension(parent.uiExtension);
    }
}
