/*
 * Installs an extension from a url while a wait dialog is shown. FoxVersionCallback runs it on the
 * UI thread when showDialog is set. InstallSuccessConsumer and InstallErrorConsumer handle the two
 * outcomes.
 */
package com.norvanex.geckomainbase;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.WaitDialog;

import org.mozilla.geckoview.GeckoRuntime;

class InstallExtensionRunnable implements Runnable {
    final FoxVersionCallback parent;
    final GeckoRuntime runtime;
    final String url;

    InstallExtensionRunnable(FoxVersionCallback parent, GeckoRuntime runtime, String url) {
        this.parent = parent;
        this.runtime = runtime;
        this.url = url;
    }

    public void run() {
        // The dialog requires the activity's context to be an AppCompatActivity, since it is cast
        // directly.
        WaitDialog.show((AppCompatActivity) parent.activity.context, "loading...");
        // On success, the chain continues to PostInstallRunnable. On error, a retry toast is
        // shown.
        this.runtime.getWebExtensionController().install(this.url).accept(new InstallSuccessConsumer(this), new InstallErrorConsumer(this));
    }
}
