/*
 * Enables one extension through the Gecko runtime of the activity owned by
 * ApplyExtensionStatesTask. It does not wait for or observe the outcome.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

class EnableExtensionTask implements Runnable {
    final ApplyExtensionStatesTask parent;
    final WebExtension extension;

    EnableExtensionTask(ApplyExtensionStatesTask parent, WebExtension extension) {
        this.parent = parent;
        this.extension = extension;
    }

    /**
     * getGeckoRuntime's result is cast to GeckoRuntime. The GeckoResult returned by enable is
     * dropped, so nothing follows completion.
     */
    public void run() {
        ((GeckoRuntime) this.parent.activity.getGeckoRuntime()).getWebExtensionController().enable(this.extension, 1);
    }
}
