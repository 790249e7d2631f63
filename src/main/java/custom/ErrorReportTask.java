/*
 * Runnable that passes the reporter's load-error code to its browser's navigation listener, with
 * an empty description.
 */
package custom;

class ErrorReportTask implements Runnable {
    final ErrorReporter reporter;

    ErrorReportTask(final ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        GeckoBrowser browser = reporter.delegate.browser;
        browser.navigationListener.onReceivedError(browser, reporter.error.code, "");
    }
}
