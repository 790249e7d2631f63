/*
 * Handles the result of pinging a rewritten URL: success hops to the activity's UI thread to load
 * that URL, and failure is ignored.
 */
package browser.ui.activities;

import com.norvanex.modulefunc.utils.ApiClient;

class UrlReloadCallback implements ApiClient.ResultCallback {
    final MuctiFuncBaseActivity activity;
    final String url;

    UrlReloadCallback(final MuctiFuncBaseActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(Object obj) {
        activity.runOnUiThread(new UrlReloadRunnable(this));
    }
}
