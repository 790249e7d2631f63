/*
 * Runs on the UI thread. It builds the action popup from the menu, the session saved on the
 * activity, and the delegate's action and extension, then stores the popup on the activity and
 * shows it.
 */
package com.norvanex.geckomainbase;

import ui.ActionMenu;

class ShowActionPopupTask implements Runnable {
    final ActionDelegateImpl delegate;
    final ActionMenu menu;

    ShowActionPopupTask(final ActionDelegateImpl actionDelegate, final ActionMenu menu) {
        this.delegate = actionDelegate;
        this.menu = menu;
    }

    @Override
    public void run() {
        delegate.activity.actionPopup = new ActionPopup(menu, delegate.activity.popupSession, delegate.action, delegate.extension, delegate.activity);
        delegate.activity.actionPopup.show();
    }
}
