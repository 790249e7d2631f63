package com.norvanex.geckomainbase;

import android.text.TextUtils;

import java.util.List;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * Receives the installed extension list and sets the title of one entry in the activity's
 * extensionViews to the name of the extension matching extensionId. The id and index come from
 * ExtensionNameRunnable.
 */
class ExtensionNameConsumer implements GeckoResult.Consumer<List<WebExtension>> {
    final ExtensionNameRunnable parent;

    ExtensionNameConsumer(ExtensionNameRunnable parent) {
        this.parent = parent;
    }

    public void accept(List<WebExtension> extensions) {
        // Any exception, for example an index outside extensionViews, is swallowed, and the title
        // stays unchanged.
        try {
            // Every matching id sets the title, so with duplicate ids the last match wins. With no
            // match, nothing changes.
            for (WebExtension extension : extensions) {
                if (TextUtils.equals(extension.id, this.parent.extensionId))
                    parent.activity.extensionViews.get(parent.index).setTitle(extension.metaData.name);
            }

        } catch (Exception ex) {

        }
    }
}
