/*
 * Runs one second after PostInstallRunnable's refresh and calls openFoxExtension with the newly
 * installed extension. The activity is reached four parents up through FoxVersionCallback.
 */
package com.norvanex.geckomainbase;

class DelayedOpenDefaultRunnable implements Runnable {
    final PostInstallRunnable parent;

    DelayedOpenDefaultRunnable(PostInstallRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.parent.parent.activity.openFoxExtension(this.parent.extension);
    }
}
