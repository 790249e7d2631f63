/*
 * Turns the given extension off through the runtime's extension controller.
 * ApplyExtensionStatesTask posts it to the UI thread when the feature mode is not 1 and the
 * extension is enabled.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

class DisableOpenFreshTask implements Runnable {
    final ApplyExtensionStatesTask task;
    final WebExtension extension;

    DisableOpenFreshTask(final ApplyExtensionStatesTask task, final WebExtension extension) {
        this.task = task;
        this.extension = extension;
    }

    @Override
    public void run() {
        ((GeckoRuntime) task.activity.getGeckoRuntime()).getWebExtensionController().disable(extension, 1);
    }
}
