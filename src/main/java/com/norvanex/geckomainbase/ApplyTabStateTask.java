/*
 * Runs one delayed step that passes the extension held by the enclosing
 * ApplyInstalledExtensionTask to the activity's applyTabState.
 */
package com.norvanex.geckomainbase;

class ApplyTabStateTask implements Runnable {
    final ApplyInstalledExtensionTask outer;

    ApplyTabStateTask(final ApplyInstalledExtensionTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.outer.outer.activity.applyTabState(outer.extension);
    }
}
