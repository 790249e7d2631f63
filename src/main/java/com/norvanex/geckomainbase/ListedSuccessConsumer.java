/*
 * Handles a successful background update install, which starts when the version check returns 1.
 * It ignores the returned extension and calls onAddonReady only for the helper add-on.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ListedSuccessConsumer implements GeckoResult.Consumer<WebExtension> {
    final VersionCheckCallback outer;

    ListedSuccessConsumer(final VersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void accept(WebExtension extension) {
        if (TextUtils.equals(outer.extensionId, "helper-addon@addons.example")) {
            outer.activity.onAddonReady();
        }
    }
}
