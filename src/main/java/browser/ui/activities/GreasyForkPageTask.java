package browser.ui.activities;

import android.util.Log;

import app.util.BrowserUtil;

/**
 * A page of the user-script site while the bars are hidden: the user's scripts are kept in the
 * app's own script list, which opens instead.
 */
class GreasyForkPageTask implements Runnable {
    final LoadUrlTask task;
    final String tag;

    GreasyForkPageTask(LoadUrlTask task, String tag) {
        this.task = task;
        this.tag = tag;
    }

    @Override
    public void run() {
        Log.d(tag, "user scripts: " + task.url);
        BrowserUtil.openScriptManager(task.homeActivity);
    }
}
