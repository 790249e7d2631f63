/*
 * Handles downloads that web extensions request. Each request gets a new download id and a
 * Download from the runtime controller, and these are returned at once. The body is fetched
 * separately through GeckoWebExecutor, whose listeners pass the result to the download UI or to a
 * fallback. No fetch starts when the URL repeats the previous one.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.HashUtils;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoWebExecutor;
import org.mozilla.geckoview.WebExtension;

class DownloadDelegateImpl implements WebExtension.DownloadDelegate {
    final ApplyExtensionStatesTask task;

    DownloadDelegateImpl(final ApplyExtensionStatesTask task) {
        this.task = task;
    }

    @Nullable
    @Override
    public GeckoResult<WebExtension.DownloadInitData> onDownload(@NonNull final WebExtension extension, @NonNull final WebExtension.DownloadRequest request) {

        new StringBuilder().append(request.request.uri).append("::").append(HashUtils.hash(request.request.uri));

        int downloadId = task.activity.nextDownloadId();

        new StringBuilder().append(downloadId).append("");

        WebExtension.Download download = ((GeckoRuntime) task.activity.getGeckoRuntime()).getWebExtensionController().createDownload(downloadId);
        WebExtension.DownloadInitData downloadInitData = new WebExtension.DownloadInitData(download, new DownloadInfoAdapter(this));
        // The same URL is only fetched once in a row
        if (TextUtils.equals(request.request.uri, task.activity.lastDownloadUrl)) {
            return GeckoResult.fromValue(downloadInitData);
        }
        // The URL is recorded before the fetch starts. A second request for this URL then gets the
        // init data back without a new fetch, even if this fetch later fails.
        task.activity.lastDownloadUrl = request.request.uri;
        try {
            GeckoWebExecutor fetcher = new GeckoWebExecutor((GeckoRuntime) task.activity.getGeckoRuntime());
            fetcher.fetch(
                            request.request)
                    .then(
                            new FetchResponseListener(this, request),
                            new FetchExceptionListener(this, request));
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the fetch throws, the interface's default onDownload result
            // is returned instead of the prepared init data.
            return WebExtension.DownloadDelegate.super.onDownload(extension, request);
        }
        return GeckoResult.fromValue(downloadInitData);
    }
}
