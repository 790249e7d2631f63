/*
 * Runs one delayed step that passes the extension held by the enclosing
 * ApplyInstalledExtensionTask to the activity's applyExtension.
 */
package com.norvanex.geckomainbase;

class ApplyUserAgentTask implements Runnable {
    final ApplyInstalledExtensionTask outer;

    ApplyUserAgentTask(final ApplyInstalledExtensionTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.outer.outer.activity.applyExtension(outer.extension);
    }
}
