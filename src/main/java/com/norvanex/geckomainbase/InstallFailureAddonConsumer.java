/*
 * Failure callback for the silent install in FoxVersionCallback. It opens the addon anyway when
 * extensionId equals the fixed addon id, and otherwise does nothing.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;

class InstallFailureAddonConsumer implements GeckoResult.Consumer<Throwable> {
    final FoxVersionCallback parent;

    InstallFailureAddonConsumer(FoxVersionCallback parent) {
        this.parent = parent;
    }

    public void accept(Throwable error) {
        if (TextUtils.equals(parent.extensionId, "addon.author@mail.example")) {
            parent.activity.openAddonExtension();
        }
    }
}
