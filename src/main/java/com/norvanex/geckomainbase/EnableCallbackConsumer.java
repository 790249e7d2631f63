/*
 * Success callback for EnableExtensionRunnable. Once the extension is enabled, it opens the
 * captured uiExtension with openFoxExtension.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class EnableCallbackConsumer implements GeckoResult.Consumer<WebExtension> {
    final EnableExtensionRunnable parent;

    EnableCallbackConsumer(EnableExtensionRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        parent.parent.parent.activity.openFoxExtension(parent.uiExtension);
    }
}
