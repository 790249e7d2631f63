/*
 * Once GeckoView reports the extension as enabled, applies the extension stored in the enclosing
 * EnableExtensionTask, not the result argument.
 */
package com.norvanex.geckomainbase;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class ReloadOnEnableConsumer implements GeckoResult.Consumer<WebExtension> {
    final EnableExtensionTask outer;

    ReloadOnEnableConsumer(final EnableExtensionTask outer) {
        this.outer = outer;
    }

    @Override
    public void accept(WebExtension extension) {
        outer.outer.outer.activity.applyExtension(outer.extension);
    }
}
