/*
 * Clears the activity's extensionLoading flag; FoxVersionCallback posts this five seconds after a
 * version lookup succeeds.
 */
package com.norvanex.geckomainbase;

class ClearLoadingFlagRunnable implements Runnable {
    final FoxVersionCallback parent;

    ClearLoadingFlagRunnable(FoxVersionCallback parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.extensionLoading = false;
    }
}
