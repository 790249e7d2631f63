/*
 * Asks GeckoView's extension controller to allow one extension in private browsing. When that
 * succeeds, AllowPrivateCallbackConsumer opens the extension stored as uiExtension.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.WebExtension;

class AllowPrivateBrowsingRunnable implements Runnable {
    final EnsureFoxExtensionRunnable parent;
    final WebExtension extension;
    final WebExtension uiExtension;

    AllowPrivateBrowsingRunnable(EnsureFoxExtensionRunnable parent, WebExtension extension, WebExtension uiExtension) {
        this.parent = parent;
        this.extension = extension;
        this.uiExtension = uiExtension;
    }

    public void run() {
        // parent.parent.runtime is the runtime held by ExtensionListConsumer. accept with a single
        // consumer runs it only when the result completes with a value.
        this.parent.parent.runtime.getWebExtensionController().setAllowedInPrivateBrowsing(this.extension, true).accept(new AllowPrivateCallbackConsumer(this));
    }
}
