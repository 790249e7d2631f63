/*
 * Builds a TabPickerDialog from the changed holder, the activity's current session, and the
 * delegate's action and extension. It stores the dialog in popupDialog, where a later
 * createSession can dismiss it, and then shows it.
 */
package com.norvanex.geckomainbase;

import y5.SessionHolder;

class ShowInstallDialogTask implements Runnable {
    final SessionDelegate outer;
    final SessionHolder holder;

    ShowInstallDialogTask(final SessionDelegate outer, SessionHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void run() {
        outer.activity.popupDialog = new TabPickerDialog(holder, outer.activity.currentSession, outer.action, outer.extension, outer.activity);
        outer.activity.popupDialog.show();
    }
}
