/*
 * Success callback for EnableDefaultExtensionRunnable. Once the enable completes, it opens the
 * captured uiExtension with openDefaultExtension on the activity three parents up.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ExtensionEnabledConsumer implements GeckoResult.Consumer<WebExtension> {
    final EnableDefaultExtensionRunnable parent;

    ExtensionEnabledConsumer(EnableDefaultExtensionRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        parent.parent.parent.activity.openDefaultExtension(parent.uiExtension);
    }
}
