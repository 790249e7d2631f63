/*
 * Clears the AppConfig plug-clicking flag. PlugClickListener posts it 500 ms after a plug action
 * sets that flag.
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulefunc.utils.AppConfig;

class ResetRunnable implements Runnable {
    final PlugClickListener clickListener;

    ResetRunnable(PlugClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        AppConfig.getInstance().setPlugClicking(false);
    }
}
