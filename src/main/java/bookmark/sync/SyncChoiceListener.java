package bookmark.sync;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.moduleuser.ui.view.ChoiceItem;
import com.norvanex.moduleuser.ui.view.SyncChoiceDialog;

/**
 * Listener for the SyncChoiceDialog. Runs the action for the
 * chosen item after a short delay.
 */
class SyncChoiceListener implements SyncChoiceDialog.OnChoiceSelectedListener {
    final SyncConflictDialogRunnable conflictDialog;

    SyncChoiceListener(final SyncConflictDialogRunnable conflictDialog) {
        this.conflictDialog = conflictDialog;
    }

    @Override
    public void onChoiceSelected(int which, String text,
                                 ChoiceItem item) {
        // The application handler runs the action 600 ms later, so it does not depend on the
        // dialog staying shown.
        BaseApplication.getAppContext()
                .getHandler()
                .postDelayed(new SyncResultRunnable(this, which), 600L);
    }
}
