/*
 * Searches a list of installed extensions for the user-agent switcher and brings it to a usable
 * state. If it is absent, the activity is asked to install it. If it is present but disabled, or
 * incognito is on and it may not run in private browsing, a UI-thread task changes that setting.
 * Otherwise the extension is applied directly.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class FindUserAgentSwitcherTask implements Runnable {
    final UserAgentListCallback outer;
    final List extensions;

    FindUserAgentSwitcherTask(final UserAgentListCallback outer, List extensions) {
        this.outer = outer;
        this.extensions = extensions;
    }

    @Override
    public void run() {
        // This stays null when no entry matches, which selects the install branch below.
        WebExtension userAgentExtension = null;
        Iterator iterator = extensions.iterator();
        while (iterator.hasNext()) {
            // The raw list is cast item by item, so a non-WebExtension entry throws
            // ClassCastException.
            WebExtension extension = (WebExtension) iterator.next();
            if (TextUtils.equals("user-agent-switcher@addons.example", extension.id) ) {
                userAgentExtension = extension;
                break;
            }
        }
        if (userAgentExtension != null) {
            // Enabling is checked before the private-browsing permission, so an extension that is
            // both disabled and barred from private mode gets only the enable step here.
            if (!userAgentExtension.metaData.enabled) {
                outer.activity.runOnUiThread(new EnableExtensionTask(this, userAgentExtension, userAgentExtension));
                return;
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !userAgentExtension.metaData.allowedInPrivateBrowsing) {
                outer.activity.runOnUiThread(new DisableInPrivateTask(this, userAgentExtension, userAgentExtension));
                return;
            } else {
                outer.activity.applyExtension(userAgentExtension);
            }
        } else {
            outer.activity.installExtension("user-agent-switcher@addons.example", "0", true, null);
        }
    }
}
