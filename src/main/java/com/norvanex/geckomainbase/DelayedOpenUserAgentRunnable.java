/*
 * Posted one second after the user-agent extension's install refresh, it hands the installed
 * extension to the activity's openFoxExtension.
 */
package com.norvanex.geckomainbase;

class DelayedOpenUserAgentRunnable implements Runnable {
    final PostInstallRunnable parent;

    DelayedOpenUserAgentRunnable(PostInstallRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.parent.parent.activity.openFoxExtension(this.parent.extension);
    }
}
