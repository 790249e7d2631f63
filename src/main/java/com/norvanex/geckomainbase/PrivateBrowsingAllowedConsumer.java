/*
 * Success callback for AllowDefaultPrivateRunnable. Once private browsing is allowed, it opens the
 * captured uiExtension with openDefaultExtension on the activity three parents up.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class PrivateBrowsingAllowedConsumer implements GeckoResult.Consumer<WebExtension> {
    final AllowDefaultPrivateRunnable parent;

    PrivateBrowsingAllowedConsumer(AllowDefaultPrivateRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        parent.parent.parent.activity.openDefaultExtension(parent.uiExtension);
    }
}
