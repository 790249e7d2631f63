/*
 * Finds the extension with one fixed id in the list and makes it usable. A disabled extension is
 * enabled first. An enabled one lacking private-browsing permission, while the app's incognito
 * setting is nonzero, gets that permission. Otherwise it opens at once. If the id is absent, the
 * activity is asked to install it. The enable and permission steps are posted to the UI thread,
 * and their callbacks open the extension afterwards.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class EnsureExtensionRunnable implements Runnable {
    final DefaultExtensionListConsumer parent;
    final List extensions;

    EnsureExtensionRunnable(DefaultExtensionListConsumer parent, List extensions) {
        this.parent = parent;
        this.extensions = extensions;
    }

    public void run() {
        WebExtension target = null;
        Iterator extension_iterator = this.extensions.iterator();

        while (extension_iterator.hasNext()) {
            WebExtension extension = (WebExtension) extension_iterator.next();
            // The scan stops at the first match, so a later entry with the same id is never looked
            // at.
            if (TextUtils.equals("{5efceaa7-f3a2-4e59-a54b-85319448e305}", extension.id)) {
                target = extension;
                break;
            }
        }

        if (target != null) {
            if (!target.metaData.enabled) {
                parent.activity.runOnUiThread(new EnableDefaultExtensionRunnable(this, target, target));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !target.metaData.allowedInPrivateBrowsing) {
                parent.activity.runOnUiThread(new AllowDefaultPrivateRunnable(this, target, target));
            } else {
                parent.activity.openDefaultExtension(target);
            }
        } else {
            // The id is not in the list, so it is passed to installExtension with "0", true and
            // null.
            parent.activity.installExtension("{5efceaa7-f3a2-4e59-a54b-85319448e305}", "0", true,null);
        }

    }
}
