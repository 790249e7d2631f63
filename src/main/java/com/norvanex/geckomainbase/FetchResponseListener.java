/*
 * Turns a fetched download response into a download entry. It builds a disposition string from the
 * requested filename and reads the type and length headers. It then caches the body in memory
 * under the response URI and posts ShowDownloadTask to the UI thread.
 */
package com.norvanex.geckomainbase;

import androidx.annotation.Nullable;

import java.util.Map;

import app.util.BrowserState;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebResponse;

class FetchResponseListener implements
        GeckoResult.OnValueListener<WebResponse, Object> {
    final DownloadDelegateImpl delegate;
    final WebExtension.DownloadRequest request;

    FetchResponseListener(final DownloadDelegateImpl downloadDelegate, final WebExtension.DownloadRequest request) {
        this.delegate = downloadDelegate;
        this.request = request;
    }

    @Nullable
    @Override
    public GeckoResult<Object> onValue(@Nullable final WebResponse response) throws Throwable {
        Map<String, String> header = response.headers;
        String disposition;
        if (request.filename != null) {
            disposition = "attachment;filename=" + request.filename;
        } else {
            disposition = "";
        }
        String contentType = header.get("Content-Type");
        String contentLengthStr = header.get("Content-Length");

        // A missing or non-numeric Content-Length makes parseLong throw, which leaves length at 0.
        // A header of "2048" gives 2048.
        long length = 0;
        try {
            length = Long.parseLong(contentLengthStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is cached under response.uri before the UI task runs. That is the same URI the
        // download is later added with.
        BrowserState.getInstance().putMemCache(response.uri, response.body);
        String userAgent = "";
        if (header.containsKey("User-Agent")) {
            userAgent = header.get("User-Agent");
        }

        delegate.task.activity.runOnUiThread(new ShowDownloadTask(this, response, disposition, contentType, userAgent, length));
        return null;
    }
}
