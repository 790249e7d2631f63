/*
 * Receives the update checker's answer for one extension and decides whether to install it. When
 * forceInstall is set and the version is non-empty, it installs through InstallExtensionTask on
 * the UI thread. Otherwise it installs in the background only when compareVersion returns 1, and
 * for the helper add-on it calls onAddonReady when nothing is installed. Each success also
 * schedules the extensionInstalling flag to clear after five seconds.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulebase.beans.FoxVersionBean;
import com.norvanex.modulefunc.utils.MessageUtil;
import com.norvanex.modulefunc.utils.UpdateChecker;

import l9.ArrayUtil;

import org.mozilla.geckoview.GeckoRuntime;

class VersionCheckCallback implements UpdateChecker.UpdateGetCallback {
    final MainBaseActivity activity;
    final String currentVersion;
    final boolean forceInstall;
    final String extensionId;

    VersionCheckCallback(final MainBaseActivity activity, String currentVersion, boolean forceInstall, String extensionId) {
        this.activity = activity;
        this.currentVersion = currentVersion;
        this.forceInstall = forceInstall;
        this.extensionId = extensionId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object object) {
        // This is posted before any check, so the flag clears even when the version is empty or
        // the body throws.
        activity.uiHandler.postDelayed(new ClearLoadingFlagTask(this), 5000);
        try {
            FoxVersionBean foxVersionBean = (FoxVersionBean) object;
            String newVersion = foxVersionBean.getVersion();
            // An empty or null version ends here with no install and no onAddonReady, even for the
            // helper add-on.
            if (TextUtils.isEmpty(newVersion)) {
                return;
            }
            // Only a result of exactly 1 leads to a background install. Any other value, such as 0
            // or -1, takes the no-install branch.
            int result = ArrayUtil.compareVersion(newVersion, currentVersion);
            String downUrl = foxVersionBean.getDownloadUrl();
            int flag = foxVersionBean.getFlag();
            GeckoRuntime runtime = (GeckoRuntime) activity.getRuntime();
            // forceInstall ignores the comparison result, so an equal or older version is still
            // installed.
            if (forceInstall) {
                activity.runOnUiThread(new InstallExtensionTask(this, runtime, downUrl));
            } else {
                if (result == 1) {
                    runtime
                            .getWebExtensionController()
                            .install(downUrl)
                            .accept(new ListedSuccessConsumer(this), new ListedErrorConsumer(this));
                } else {
                    if (TextUtils.equals(extensionId,"helper-addon@addons.example")) {
                        activity.onAddonReady();
                    }
                }
            }
        } catch (Exception e) {
            // A failed cast or runtime call is only logged here, so onAddonReady is not called on
            // that path.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Errors are handed to MessageUtil together with this callback. No install and no
        // onAddonReady happen on this path.
        MessageUtil.handleError(this, error);
    }
}
