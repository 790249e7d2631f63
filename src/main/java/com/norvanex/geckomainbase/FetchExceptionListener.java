/*
 * Handles a failed download fetch. For URLs starting with http, it asks the activity, on the UI
 * thread, to show its download fallback; other schemes fail without any message.
 */
package com.norvanex.geckomainbase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

class FetchExceptionListener implements GeckoResult.OnExceptionListener<Object> {
    final DownloadDelegateImpl delegate;
    final WebExtension.DownloadRequest request;

    FetchExceptionListener(final DownloadDelegateImpl downloadDelegate, final WebExtension.DownloadRequest request) {
        this.delegate = downloadDelegate;
        this.request = request;
    }

    @Nullable
    @Override
    public GeckoResult<Object> onException(@NonNull final Throwable e) throws Throwable {
        if (request.request.uri.startsWith("http"))
            delegate.task.activity.runOnUiThread(new ShowDownloadErrorTask(this));
        // Returning null ends the chain without a further result.
        return null;
    }
}
