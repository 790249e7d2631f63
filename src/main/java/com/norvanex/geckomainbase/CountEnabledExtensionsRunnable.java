/*
 * Counts the extensions that are enabled and whose id is absent from ExtensionIds.ids. When that
 * count is zero, it writes 0 to the PLUGMSGCOUNT preference.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import app.passwords.ExtensionIds;
import prefs.PrefsUtils;

import java.util.Iterator;
import java.util.List;

import org.mozilla.geckoview.WebExtension;

class CountEnabledExtensionsRunnable implements Runnable {
    final MainBaseActivity activity;
    final List extensions;

    CountEnabledExtensionsRunnable(MainBaseActivity activity, List extensions) {
        this.activity = activity;
        this.extensions = extensions;
    }

    public void run() {
        try {
            int enabledCount = 0;
            Iterator extension_iterator = this.extensions.iterator();

            // The labelled outer loop lets a built-in id match jump straight to the next
            // extension. The inner do-while skips disabled entries.
            nextExtension:
            while (true) {
                WebExtension extension;
                do {
                    if (!extension_iterator.hasNext()) {
                        // Only a zero count writes the preference; any other count leaves it as it
                        // was. An empty list, or three entries that are all disabled or all
                        // built-in, ends here with count 0.
                        if (enabledCount == 0) {
                            PrefsUtils.putInt("PLUGMSGCOUNT", 0);
                        }

                        return;
                    }

                    extension = (WebExtension) extension_iterator.next();
                } while (!extension.metaData.enabled);

                String[] builtInIds = ExtensionIds.ids;
                int idCount = builtInIds.length;

                // One match in the built-in id table is enough to leave this extension out of the
                // count.
                for (int idIndex = 0; idIndex < idCount; ++idIndex) {
                    String id = builtInIds[idIndex];
                    if (TextUtils.equals(id, extension.id)) {
                        continue nextExtension;
                    }
                }
                ++enabledCount;
            }
        } catch (Exception e) {
            // Any exception, such as an element that fails the WebExtension cast, is printed, and
            // nothing is written.
            e.printStackTrace();
        }
    }
}
