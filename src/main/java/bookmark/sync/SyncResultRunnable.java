/*
 * Carries out the option picked in SyncConflictDialogRunnable's choice dialog, 600 ms after
 * SyncChoiceListener receives the selection.
 */
package bookmark.sync;

import com.geek.thread.GeekThreadPools;

/**
 * Delayed runnable that executes the user's chosen sync action.
 */
class SyncResultRunnable implements Runnable {
    final SyncChoiceListener listener;
    final int choice;

    SyncResultRunnable(final SyncChoiceListener listener, final int choice) {
        this.listener = listener;
        this.choice = choice;
    }

    @Override
    public void run() {
        int selected = choice;
        // Indexes follow the order the items were added. 0 calls finishSync, 1 applies remote data
        // on the pool through DeferredRestoreRunnable, 2 calls refreshBookmarks, and any other
        // index does nothing.
        if (selected != 0) {
            if (selected != 1) {
                if (selected == 2) {
                    listener.conflictDialog.hashTask
                            .timestampCallback.fragment.refreshBookmarks();
                }
            } else {
                GeekThreadPools.executeWithGeekThreadPool(
                        new DeferredRestoreRunnable(this));
            }
        } else {
            listener.conflictDialog.hashTask.timestampCallback.fragment.finishSync();
        }
    }
}
