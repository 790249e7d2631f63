/*
 * Success callback for the silent install in FoxVersionCallback. For the fixed addon id, it calls
 * openAddonExtension. For any other id, a completed install has no follow-up here.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class InstallSuccessAddonConsumer implements GeckoResult.Consumer<WebExtension> {
    final FoxVersionCallback parent;

    InstallSuccessAddonConsumer(FoxVersionCallback parent) {
        this.parent = parent;
    }

    public void accept(WebExtension extension) {
        if (TextUtils.equals(parent.extensionId, "addon.author@mail.example")) {
            parent.activity.openAddonExtension();
        }
    }
}
