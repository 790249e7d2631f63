/*
 * Handles a failed background update install. For the helper add-on it still calls onAddonReady,
 * so a failed update does not stop the ready signal. Other ids are ignored.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import org.mozilla.geckoview.GeckoResult;

class ListedErrorConsumer implements GeckoResult.Consumer<Throwable> {
    final VersionCheckCallback outer;

    ListedErrorConsumer(final VersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void accept(Throwable throwable) {
        if (TextUtils.equals(outer.extensionId, "helper-addon@addons.example")) {
            outer.activity.onAddonReady();
        }
    }
}
