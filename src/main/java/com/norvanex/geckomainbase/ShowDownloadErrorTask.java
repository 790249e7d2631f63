/*
 * Shows the activity's download fallback for a failed fetch. It passes the request URI, -1, and
 * empty strings for the other arguments.
 */
package com.norvanex.geckomainbase;

class ShowDownloadErrorTask implements Runnable {
    final FetchExceptionListener listener;

    ShowDownloadErrorTask(final FetchExceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.delegate.task.activity.showDownloadFallback(listener.request.request.uri, "", "", "", -1, "", "");

    }
}
