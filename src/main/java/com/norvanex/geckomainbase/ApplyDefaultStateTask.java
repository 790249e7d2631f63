/*
 * Runs one delayed step that passes the extension held by the enclosing
 * ApplyInstalledExtensionTask to the activity's applyDefaultState.
 */
package com.norvanex.geckomainbase;

class ApplyDefaultStateTask implements Runnable {
    final ApplyInstalledExtensionTask outer;

    ApplyDefaultStateTask(final ApplyInstalledExtensionTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.outer.outer.activity.applyDefaultState(outer.extension);
    }
}
