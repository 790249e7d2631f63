/*
 * Brings the extension with one fixed id to a usable state and opens it with
 * openUserAgentExtension. It enables the extension if it is disabled, or grants private browsing
 * if the incognito setting is nonzero and permission is missing. Both steps go through
 * runOnUiThread, and their callbacks do the opening. If the id is absent from the list, it is
 * installed instead.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class EnsureUserAgentSwitcherRunnable implements Runnable {
    final UserAgentListConsumer parent;
    final List extensions;

    EnsureUserAgentSwitcherRunnable(UserAgentListConsumer parent, List extensions) {
        this.parent = parent;
        this.extensions = extensions;
    }

    public void run() {
        WebExtension target = null;
        Iterator extension_iterator = this.extensions.iterator();

        while (extension_iterator.hasNext()) {
            WebExtension extension = (WebExtension) extension_iterator.next();
            // The scan stops at the first entry with a matching id.
            if (TextUtils.equals("user-agent-switcher@ktllq.cn", extension.id)) {
                target = extension;
                break;
            }
        }

        if (target != null) {
            if (!target.metaData.enabled) {
                parent.activity.runOnUiThread(new EnableUserAgentRunnable(this, target, target));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !target.metaData.allowedInPrivateBrowsing) {
                // Reached only for an enabled extension; with the incognito setting at 0, this
                // step is skipped and the extension opens directly.
                parent.activity.runOnUiThread(new AllowPrivateUserAgentRunnable(this, target, target));
            } else {
                parent.activity.openUserAgentExtension(target);
            }
        } else {
            // With no match, installExtension receives the id plus "0", true and null.
            parent.activity.installExtension("user-agent-switcher@ktllq.cn", "0", true,null);
        }

    }
}
