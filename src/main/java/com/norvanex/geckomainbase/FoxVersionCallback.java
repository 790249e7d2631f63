/*
 * Handles a successful remote version lookup for one extension. It first schedules the loading
 * flag to clear in five seconds, then chooses one path. With showDialog set,
 * InstallExtensionRunnable installs from the returned url on the UI thread. Otherwise, a
 * compareVersion result of 1 installs silently through the controller. For one fixed addon id,
 * openAddonExtension runs when no install happens.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulebase.beans.FoxVersionBean;
import com.norvanex.modulefunc.utils.ApiClient;

import app.util.ArrayUtils;

import org.mozilla.geckoview.GeckoRuntime;

class FoxVersionCallback implements ApiClient.ResultCallback {
    final MainBaseActivity activity;
    final String localVersion;
    final boolean showDialog;
    final String extensionId;

    FoxVersionCallback(MainBaseActivity activity, String localVersion, boolean showDialog, String extensionId) {
        this.activity = activity;
        this.localVersion = localVersion;
        this.showDialog = showDialog;
        this.extensionId = extensionId;
    }

    @Override
    public void onSuccess(Object data) {
        // This is posted before parsing, so the flag still clears five seconds later if the code
        // below throws.
        this.activity.uiHandler.postDelayed(new ClearLoadingFlagRunnable(this), 5000L);

        try {
            FoxVersionBean version = (FoxVersionBean) data;
            String remoteVersion = version.getVersion();
            // A null or empty remote version skips every branch, leaving only the delayed flag
            // reset.
            if (!TextUtils.isEmpty(remoteVersion)) {
                int result = ArrayUtils.compareVersion(remoteVersion, this.localVersion);
                String url = version.getUrl();
                int flag = version.getFlag();
                GeckoRuntime runtime = (GeckoRuntime) this.activity.getGeckoRuntime();
                // showDialog comes before the comparison, so the url is installed whatever
                // compareVersion returned.
                if (this.showDialog) {
                    this.activity.runOnUiThread(new InstallExtensionRunnable(this, runtime, url));
                } else if (result == 1) {
                    // Both install callbacks call openAddonExtension for the fixed addon id, so
                    // that addon opens whether the install succeeds or fails.
                    runtime.getWebExtensionController().install(url).accept(new InstallSuccessAddonConsumer(this), new InstallFailureAddonConsumer(this));
                } else if (TextUtils.equals(this.extensionId, "addon.author@mail.example")) {
                    this.activity.openAddonExtension();
                }
            }
        } catch (Exception ex) {
            // A failed cast, or a null bean, is printed here; the flag reset is already scheduled.
            ex.printStackTrace();
        }
    }

    /**
     * Nothing happens on failure, and no flag reset is scheduled from this path.
     */
    @Override
    public void onFailure() {
    }
}
