/*
 * Requests the installed extension list from the activity's Gecko runtime. ExtensionNameConsumer
 * then labels the view at index with the name of the extension whose id is extensionId.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;

class ExtensionNameRunnable implements Runnable {
    final MainBaseActivity activity;
    final String extensionId;
    final int index;

    ExtensionNameRunnable(MainBaseActivity activity, String extensionId, int index) {
        this.activity = activity;
        this.extensionId = extensionId;
        this.index = index;
    }

    public void run() {
        ((GeckoRuntime) this.activity.getGeckoRuntime()).getWebExtensionController().list().accept(new ExtensionNameConsumer(this));
    }
}
