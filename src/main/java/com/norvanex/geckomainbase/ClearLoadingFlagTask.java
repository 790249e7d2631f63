/*
 * Clears the activity's extensionInstalling flag. VersionCheckCallback.onSuccess posts this task
 * five seconds after each answer.
 */
package com.norvanex.geckomainbase;

class ClearLoadingFlagTask implements Runnable {
    final VersionCheckCallback outer;

    ClearLoadingFlagTask(final VersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.extensionInstalling = false;
    }
}
