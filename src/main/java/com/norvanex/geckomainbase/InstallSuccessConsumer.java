/*
 * Success callback for the dialog-driven install. It schedules PostInstallRunnable one second
 * later on the application handler and passes the newly installed extension along.
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulefunc.activitys.BaseApplication;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class InstallSuccessConsumer implements GeckoResult.Consumer<WebExtension> {
    final InstallExtensionRunnable parent;

    InstallSuccessConsumer(InstallExtensionRunnable parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        // The one-second delay runs before the post-install step dismisses the dialog, refreshes
        // and opens the extension.
        BaseApplication.getAppContext().getHandler().postDelayed(new PostInstallRunnable(this, extension), 1000);
    }
}
