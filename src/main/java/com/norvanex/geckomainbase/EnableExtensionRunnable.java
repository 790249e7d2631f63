/*
 * Enables an installed but disabled extension through the runtime's extension controller.
 * EnsureFoxExtensionRunnable posts it to the UI thread, and EnableCallbackConsumer opens
 * uiExtension after the enable succeeds.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.WebExtension;

class EnableExtensionRunnable implements Runnable {
    final EnsureFoxExtensionRunnable parent;
    final WebExtension extension;
    final WebExtension uiExtension;

    EnableExtensionRunnable(EnsureFoxExtensionRunnable parent, WebExtension extension, WebExtension uiExtension) {
        this.parent = parent;
        this.extension = extension;
        this.uiExtension = uiExtension;
    }

    public void run() {
        // enable is called with the extension and the value 1; only a successful result reaches
        // the consumer.
        this.parent.parent.runtime.getWebExtensionController().enable(this.extension, 1).accept(new EnableCallbackConsumer(this));
    }
}
