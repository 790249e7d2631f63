package browser.ui.activities;

/** The root of the user-script site's update host; see GreasyForkPageTask. */
class GreasyForkRootTask extends GreasyForkPageTask {
    GreasyForkRootTask(LoadUrlTask task, String tag) {
        super(task, tag);
    }
}
