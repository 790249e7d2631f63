/*
 * Makes sure the extension with one fixed id is present, enabled and allowed in private browsing
 * when needed, then opens it with openFoxExtension. ExtensionListConsumer starts it on a pool
 * thread. Enabling or granting permission is posted to the UI thread, and the matching consumer
 * opens the extension once that completes. A missing extension goes to installExtension.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class EnsureFoxExtensionRunnable implements Runnable {
    final ExtensionListConsumer parent;
    final List extensions;

    EnsureFoxExtensionRunnable(ExtensionListConsumer parent, List extensions) {
        this.parent = parent;
        this.extensions = extensions;
    }

    public void run() {
        WebExtension target = null;
        Iterator extension_iterator = this.extensions.iterator();

        while (extension_iterator.hasNext()) {
            WebExtension extension = (WebExtension) extension_iterator.next();
            // The first match wins, and the loop breaks there.
            if (TextUtils.equals("{531906d3-e22f-4a6c-a102-8057b88a1a63}", extension.id)) {
                target = extension;
                break;
            }
        }

        if (target != null) {
            if (!target.metaData.enabled) {
                parent.activity.runOnUiThread(new EnableExtensionRunnable(this, target, target));
            } else if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !target.metaData.allowedInPrivateBrowsing) {
                parent.activity.runOnUiThread(new AllowPrivateBrowsingRunnable(this, target, target));
            } else {
                parent.activity.openFoxExtension(target);
            }
        } else {
            // The extension is absent from the list, so the activity installs it by the same id,
            // passing "0", true and null.
            parent.activity.installExtension("{531906d3-e22f-4a6c-a102-8057b88a1a63}", "0", true,null);
        }

    }
}
