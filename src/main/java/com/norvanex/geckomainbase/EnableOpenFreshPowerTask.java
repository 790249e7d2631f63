/*
 * Turns the given extension on through the runtime's extension controller.
 * ApplyExtensionStatesTask posts it to the UI thread when the feature mode is 2 and the extension
 * is disabled.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

class EnableOpenFreshPowerTask implements Runnable {
    final ApplyExtensionStatesTask task;
    final WebExtension extension;

    EnableOpenFreshPowerTask(final ApplyExtensionStatesTask task, final WebExtension extension) {
        this.task = task;
        this.extension = extension;
    }

    @Override
    public void run() {
        ((GeckoRuntime) task.activity.getGeckoRuntime()).getWebExtensionController().enable(extension, 1);
    }
}
