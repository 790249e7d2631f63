/*
 * Implements SessionHolder.Listener for one extension action. createSession opens a new tab and
 * returns its TabSession. onSessionChanged records the new session on the activity and then shows
 * a TabPickerDialog on the UI thread. The activity's popupDialog field is shared: createSession
 * dismisses it and ShowInstallDialogTask replaces it.
 */
package com.norvanex.geckomainbase;

import android.app.Activity;

import com.norvanex.modulecommon.PopupDialog;

import org.mozilla.geckoview.TabSession;
import org.mozilla.geckoview.WebExtension;

import y5.SessionHolder;

class SessionDelegate implements SessionHolder.Listener {
    final WebExtension.Action action;
    final MainBaseActivity activity;
    final WebExtension extension;

    SessionDelegate(final MainBaseActivity activity, WebExtension.Action action, WebExtension extension) {
        this.activity = activity;
        this.action = action;
        this.extension = extension;
    }

    @Override
    public Object createSession(Object from, String newTabName) {
        // The dialog is read into a local, so the null check and the dismiss use the same
        // reference.
        PopupDialog popupDialog = activity.popupDialog;
        if (popupDialog != null)
            popupDialog.dismiss();
        String timestamp = System.currentTimeMillis() + "";
        String url = "newyjpage://url=" + newTabName;
        // Each tab opened here gets a PageSelectListener bound to this delegate, and the result is
        // cast to TabSession.
        return (TabSession) activity.getTabManager().openTab((Activity) activity.context, url,
                -1, new PageSelectListener(this), false).getSession();
    }

    @Override
    public void onSessionChanged(SessionHolder current) {
        // The session is stored before the task is posted, so the dialog task reads this session
        // from currentSession.
        activity.currentSession = (TabSession) current.getSession();
        activity.runOnUiThread(new ShowInstallDialogTask(this, current));
    }
}
