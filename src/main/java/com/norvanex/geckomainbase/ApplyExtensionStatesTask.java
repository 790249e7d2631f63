/*
 * Brings the installed extensions in line with the app settings. It first picks the home page: the
 * first listed extension that has a path in extensionPaths and is enabled supplies its baseUrl
 * plus that path; otherwise the bundled asset page is used. The stored home URL changes, and home
 * events are posted, only when that page differs from the stored one. It then turns three known
 * extensions on or off by feature mode or night mode, and attaches the activity's delegates to
 * every extension.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;

import org.greenrobot.eventbus.EventBus;

import prefs.FeatureSwitch;
import prefs.PrefsUtils;

import java.util.HashMap;
import java.util.List;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

class ApplyExtensionStatesTask implements Runnable {
    final MainBaseActivity activity;
    final List extensions;
    final HashMap extensionPaths;

    ApplyExtensionStatesTask(final MainBaseActivity activity, final List extensions, final HashMap extensionPaths) {
        this.activity = activity;
        this.extensions = extensions;
        this.extensionPaths = extensionPaths;
    }

    @Override
    public void run() {


        String currentPageUrl = ConfigManager.getInstance().getHomeUrl();


        // This is set as soon as any extension with a registered path is seen, enabled or not. It
        // stays false only when no listed extension appears in extensionPaths.
        boolean opened = false;
        String url = "file:///android_asset/pages/homepage.html";
        for (WebExtension webExtension : (List<WebExtension>) extensions) {

            if (!extensionPaths.containsKey(webExtension.id)) {
                continue;
            }

            if (webExtension.metaData.enabled) {
                // The first enabled extension supplies the home page
                url = webExtension.metaData.baseUrl + (String) extensionPaths.get(webExtension.id);
                opened = true;
                break;
            } else {
                opened = true;
            }

        }


        if (opened) {

            new StringBuilder().append(url).append("::").append(currentPageUrl);
            // Nothing is updated when an http home URL is stored and no extension supplied a page,
            // so a web home page is kept. For example, a stored https page with url still the
            // asset page falls through this check.
            if (TextUtils.isEmpty(currentPageUrl) || !currentPageUrl.startsWith("http") || !TextUtils.equals(url, "file:///android_asset/pages/homepage.html")) {
                if (TextUtils.equals(url, "file:///android_asset/pages/homepage.html")) {
                    if (!TextUtils.equals(url, currentPageUrl)) {
                        ConfigManager.getInstance().setHomeUrl(url, true);
                        // Falling back to the asset page posts a sticky event and a reload. An
                        // extension page is sent as a TOURL navigation instead.
                        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "9"));
                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                    }
                } else {
                    if (!TextUtils.equals(url, currentPageUrl)) {
                        ConfigManager.getInstance().setHomeUrl(url, true);

                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, url));

                    }
                }
            }
        } else if (currentPageUrl.startsWith("moz-extension:")) {
            // When no extension has a registered path, a home URL that still points into an
            // extension is reset to the asset page and reloaded.
            ConfigManager.getInstance().setHomeUrl(url, true);
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
        }
        for (Object obj : extensions) {
            WebExtension extension = (WebExtension) obj;

            if (TextUtils.equals(extension.id, "openfresh@norvanex.com")) {
                // Mode 1 wants the first extension on and mode 2 wants the second. Each is toggled
                // only when its enabled flag differs, and the toggle is posted to the UI thread.
                if (FeatureSwitch.getMode() == 1) {
                    if (!extension.metaData.enabled)
                        activity.runOnUiThread(new EnableExtensionTask(this, extension));
                } else {
                    if (extension.metaData.enabled)
                        activity.runOnUiThread(new DisableOpenFreshTask(this, extension));
                }

            } else if (TextUtils.equals(extension.id, "openfreshpower@norvanex.com")) {
                if (FeatureSwitch.getMode() == 2) {
                    if (!extension.metaData.enabled)
                        activity.runOnUiThread(new EnableOpenFreshPowerTask(this, extension));
                } else {
                    if (extension.metaData.enabled)
                        activity.runOnUiThread(new DisableOpenFreshPowerTask(this, extension));
                }
            } else if (TextUtils.equals(extension.id, "addon@darkreader.org") && !PrefsUtils.getBoolean("KEEPNIGHT", false)) {
                // Unless KEEPNIGHT is set, this extension follows the app's night mode. It is
                // toggled on the current thread, and any failure is only logged.
                try {
                    if (BaseApplication.getAppContext().isNightMode()) {
                        if (!extension.metaData.enabled) {
                            ((GeckoRuntime) activity.getGeckoRuntime()).getWebExtensionController().enable(extension, 1);
                        }
                    } else {
                        if (extension.metaData.enabled) {
                            ((GeckoRuntime) activity.getGeckoRuntime()).getWebExtensionController().disable(extension, 1);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Every listed extension, matched or not, gets webDelegate for actions and tabs and a
            // new DownloadDelegateImpl bound to this task.
            extension.setActionDelegate(activity.webDelegate);
            extension.setDownloadDelegate(new DownloadDelegateImpl(this));
            extension.setTabDelegate(activity.webDelegate);
        }

    }
}
