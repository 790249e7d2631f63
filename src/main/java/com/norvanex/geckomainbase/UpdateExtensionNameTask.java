/*
 * Requests the GeckoView list of installed extensions and hands the result to an
 * ExtensionNameConsumer built from this task, which carries the extension id and tab index stored
 * here.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoRuntime;

class UpdateExtensionNameTask implements Runnable {
    final MainBaseActivity activity;
    final String extensionId;
    final int tabIndex;

    UpdateExtensionNameTask(final MainBaseActivity activity, String extensionId, int tabIndex) {
        this.activity = activity;
        this.extensionId = extensionId;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        GeckoRuntime runtime = (GeckoRuntime) activity.getRuntime();
        runtime.getWebExtensionController().list().accept(new ExtensionNameConsumer(this));
    }
}
