/*
 * Once the private-browsing change completes, applies the extension stored in the enclosing
 * DisableInPrivateTask, not the result argument, through the activity's applyExtension.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ReloadOnPrivateConsumer implements GeckoResult.Consumer<WebExtension> {
    final DisableInPrivateTask outer;

    ReloadOnPrivateConsumer(final DisableInPrivateTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(WebExtension extension) {
        outer.outer.outer.activity.applyExtension(outer.extension);
    }
}
