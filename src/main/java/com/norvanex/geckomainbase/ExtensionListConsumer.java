/*
 * Receives the installed extension list from GeckoView and moves the fox-extension check onto the
 * GeekThreadPools pool. It also holds the runtime that the later enable and permission runnables
 * use through their parent chain.
 */
package com.norvanex.geckomainbase;

import com.geek.thread.GeekThreadPools;

import java.util.List;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

class ExtensionListConsumer implements GeckoResult.Consumer<List<WebExtension>> {
    final MainBaseActivity activity;
    final GeckoRuntime runtime;

    ExtensionListConsumer(MainBaseActivity activity, GeckoRuntime runtime) {
        this.activity = activity;
        this.runtime = runtime;
    }

    public void accept(List<WebExtension> extensions) {
        // The list is scanned off the callback thread. Any UI work that follows is posted back
        // with runOnUiThread.
        GeekThreadPools.executeWithGeekThreadPool(new EnsureFoxExtensionRunnable(this, extensions));
    }
}
