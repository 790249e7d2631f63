/*
 * Runs on the UI thread after a fetch succeeds. It shows an added-to-downloads toast, then queues
 * the response URI with the download directory, a file name built from the URI, disposition and
 * MIME type, the user agent and the content length.
 */
package com.norvanex.geckomainbase;

import browser.utils.DownloadUtil;

import com.norvanex.modulefunc.utils.FuncUtils;

import app.util.FontFileUtil;
import app.util.ToastUtil;

import org.mozilla.geckoview.WebResponse;

class ShowDownloadTask implements Runnable {
    final FetchResponseListener listener;
    final WebResponse response;
    final String disposition;
    final String mime;
    final String userAgent;
    /**
     * This is 0 when the response had no Content-Length that could be parsed.
     */
    final long contentLength;

    ShowDownloadTask(final FetchResponseListener listener, final WebResponse response, final String disposition, final String mime, final String userAgent, final long contentLength) {
        this.listener = listener;
        this.response = response;
        this.disposition = disposition;
        this.mime = mime;
        this.userAgent = userAgent;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        ToastUtil.show(listener.delegate.task.activity.context, R.string.HomeActivity_addtodownload);
        String dir = FuncUtils.getDownloadDir();
        // The disposition is "attachment;filename=" plus a name only when the extension requested
        // a filename; otherwise it is empty.
        String filename = FontFileUtil.getFileName(response.uri, disposition, mime);
        DownloadUtil.getInstance(listener.delegate.task.activity.context).addDownload(response.uri, userAgent, contentLength, dir, filename);
    }
}
