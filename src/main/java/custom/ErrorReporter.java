package custom;

import org.mozilla.geckoview.WebRequestError;

/**
 * Tells the page's navigation listener, on the main thread (ErrorReportTask), that a load failed.
 */
class ErrorReporter implements Runnable {
    final PageNavigationDelegate delegate;
    final WebRequestError error;

    ErrorReporter(PageNavigationDelegate delegate, WebRequestError error) {
        this.delegate = delegate;
        this.error = error;
    }

    @Override
    public void run() {
        if (delegate.browser.navigationListener != null) {
            delegate.browser.geckoView.post(new ErrorReportTask(this));
        }
    }
}
