/*
 * Runs on the UI thread to show a loading wait dialog and start a GeckoView install from the
 * download URL. The result goes to InstallSuccessConsumer or InstallErrorConsumer, and both
 * receive this task so they can reach the callback and the activity.
 */
package com.norvanex.geckomainbase;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.WaitDialog;

import org.mozilla.geckoview.GeckoRuntime;

class InstallExtensionTask implements Runnable {
    final VersionCheckCallback outer;
    final GeckoRuntime runtime;
    final String downloadUrl;

    InstallExtensionTask(final VersionCheckCallback outer, GeckoRuntime runtime, String downloadUrl) {
        this.outer = outer;
        this.runtime = runtime;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        // The activity's context is cast to AppCompatActivity, so it must be one.
        WaitDialog.show((AppCompatActivity) outer.activity.context, "loading...");
        runtime.getWebExtensionController().install(downloadUrl).accept(new InstallSuccessConsumer(this), new InstallErrorConsumer(this));
    }
}
