/*
 * Posted one second after the fox extension's install refresh, it passes the installed extension
 * to the activity's openFoxExtension.
 */
package com.norvanex.geckomainbase;

class DelayedOpenFoxRunnable implements Runnable {
    final PostInstallRunnable parent;

    DelayedOpenFoxRunnable(PostInstallRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.parent.parent.activity.openFoxExtension(this.parent.extension);
    }
}
