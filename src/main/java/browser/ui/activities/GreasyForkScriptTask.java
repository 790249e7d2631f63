package browser.ui.activities;

/** A script on the user-script site's update host; see GreasyForkPageTask. */
class GreasyForkScriptTask extends GreasyForkPageTask {
    GreasyForkScriptTask(LoadUrlTask task, String tag) {
        super(task, tag);
    }
}
