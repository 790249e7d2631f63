/*
 * Failure callback for InstallExtensionRunnable's install. It shows a toast built from the
 * plug_error_retry format and the error's message.
 */
package com.norvanex.geckomainbase;

import app.util.ToastUtil;

import org.mozilla.geckoview.GeckoResult;

class InstallErrorConsumer implements GeckoResult.Consumer<Throwable> {
    final InstallExtensionRunnable parent;

    InstallErrorConsumer(InstallExtensionRunnable parent) {
        this.parent = parent;
    }

    public void accept(Throwable error) {
        // A null error puts an empty string into the message instead of failing.
        String errorMsg = error != null ? error.getMessage() : "";
        ToastUtil.show(String.format(parent.parent.activity.getString(R.string.plug_error_retry), errorMsg));
    }
}
