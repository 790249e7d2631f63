/*
 * Runs a small set of worker threads that drain a shared queue of captured download tasks, check
 * each URL, classify it as picture, video or other, and post the result on the event bus. start2
 * rebuilds the workers at most once every three seconds: it stops the current ones, creates
 * threadCount new ones and then starts them. stop interrupts them, which ends their blocking take.
 * Each worker passes a task to process, which filters it and builds a SniffResource; resolveMedia
 * then finds the final URL and response headers, and parseFormat handles video content types,
 * including m3u8 playlists. Every worker reads from the one queue given to the constructor.
 */
package com.norvanex.modulefunc.utils;

import android.text.TextUtils;

import com.norvanex.modulebase.beans.VideoFormat;
import com.norvanex.modulebase.events.ResSniffEvent;
import com.norvanex.modulebase.events.ResSniffJiexiEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;

import download.DownloadTask;
import download.MediaInfo;
import download.SniffResource;
import app.util.FontFileUtil;
import util.M3u8Util;
import util.MediaTypeUtil;
import util.SettingsFlags;
import util.SniffUtil;
import app.util.UrlUtil;
import prefs.PrefsUtils;
import bus.EventPoster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SniffThreadPool {
    /**
     * Same queue instance is handed to every worker, so producers and all workers share it.
     */
    private LinkedBlockingQueue<DownloadTask> queue;
    /**
     * Chooses between ResSniffEvent and ResSniffJiexiEvent when results are posted; workers read
     * it through the outer instance.
     */
    private boolean useSniffEvent = true;
    private int threadCount;
    //尝试获取MediaInfo，包括大小、类型，重试次数
    private int maxRetry;

    /**
     * Holds the workers created by the latest start2; stop empties it without waiting for them to
     * finish.
     */
    private List<Thread> threads = new ArrayList<>();
    /**
     * Time of the last start2 that went ahead, used to throttle restarts.
     */
    private long lastStartTime = 0;

    /**
     * Fixes the pool at 3 workers and 1 attempt per task; no thread runs until start2 is called.
     */
    public SniffThreadPool(LinkedBlockingQueue<DownloadTask> queue) {
        this.queue = queue;
        threadCount = 3;
        maxRetry = 1;
    }

    /**
     * Throttle example: a restart at 10000 ms sets lastStartTime to 10000, a call at 11500 ms
     * returns at once (1500 < 3000), and a call at 13100 ms restarts. Skipped calls do not move
     * lastStartTime.
     */
    public synchronized void start2() {
        try {
            long currenttime = System.currentTimeMillis();
            if ((currenttime - lastStartTime) < 3 * 1000l) {
                return;
            }
            lastStartTime = currenttime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping first interrupts the old workers and empties the list, so the indices
        // 0..threadCount-1 used below point at the new threads rather than at ones already
        // started.
        stop();
        for (int i = 0; i < threadCount; i++) {
            SniffWorker worker = new SniffWorker(queue, maxRetry);
            threads.add(worker);
        }
        // All workers are created before any is started; a failure to start one is swallowed and
        // the rest still start.
        for (int i = 0; i < threadCount; i++) {
            try {
                if (threads.size() > i) {
                    threads.get(i).start();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Interrupting sets a flag; a worker blocked in queue.take receives InterruptedException and
     * leaves its loop.
     */
    public synchronized void stop() {
        try {
            for (int i = 0; i < threadCount; i++) {
                try {
                    if (threads.size() > i) {
                        Thread thread = threads.get(i);
                        thread.interrupt();
                    }
                } catch (Exception e) {

                }
            }
            threads.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class so each worker can read useSniffEvent of the pool that created it.
     */
    private class SniffWorker extends Thread {
        private LinkedBlockingQueue<DownloadTask> queue;
        private int maxRetry;

        SniffWorker(LinkedBlockingQueue<DownloadTask> queue, int maxRetry) {
            this.queue = queue;
            this.maxRetry = maxRetry;
        }

        /**
         * Tasks whose page URL or host passes the whitelist check are dropped without sniffing; if
         * the check throws, the task is sniffed as usual.
         */
        private boolean process(DownloadTask task) {
            try {
                String pageUrl = task.getUrl();
                String fromHost = UrlUtil.getHost(pageUrl);
                if (BaseApplication.getAppContext().getIsSniffWhite(pageUrl, fromHost)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With sniff-all enabled every task is reported; otherwise only tasks that look like
            // video get past the filter further down.
            if (AppConfig.getInstance().isSniffAllResources()) {
                String taskUrl = task.getUrl();
                String referer = task.getReferer();
                String defaultTitle = task.getTitle();
                String ext = FontFileUtil.getExtension(taskUrl);
                SniffResource sniffResource = new SniffResource();
                sniffResource.setUrl(taskUrl);
                sniffResource.setFileName(FontFileUtil.getFileName(task.getUrl()));
                sniffResource.setTitle(defaultTitle);
                sniffResource.setReferer(referer);
                sniffResource.setTag(task.getTag());
                sniffResource.setSourceLabel("原网页");
                sniffResource.setSource(task.getSource());
                sniffResource.setExtension(ext);
                // Image extensions are posted straight away with no network request.
                if (MediaTypeUtil.isImage(ext)) {
                    //直接就是图片，没有任何参考意义
                    //直接显示，不进一步检测
                    sniffResource.setType(DownloadTask.Type.PICTURE);
                    EventPoster.getDefault().post(new ResSniffEvent(sniffResource));
                } else {
                    // Type is preset from the extension, and resolveMedia may later change it from
                    // the response headers.
                    if (MediaTypeUtil.isVideo(ext)) {
                        sniffResource.setType(DownloadTask.Type.VIDEO);
                    } else {
                        sniffResource.setType(DownloadTask.Type.OTHERS);
                    }
                    try {
                        resolveMedia(task, sniffResource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String taskUrl = task.getUrl();
                String referer = task.getReferer();
                String defaultTitle = task.getTitle();
                String ext = FontFileUtil.getExtension(taskUrl);
                // needCheck comes from the MIME type already known for the task; e.g. "video/mp4"
                // gives true, and a type containing "mp3" counts only while audio sniffing is
                // enabled.
                boolean needCheck = false;
                MediaInfo mediaInfo = task.getMediaInfo();
                if (mediaInfo != null && !TextUtils.isEmpty(task.getMediaInfo().getContentType())) {
                    String mimeType = task.getMediaInfo().getContentType();
                    needCheck = mimeType.contains("mp4") || mimeType.contains("flv");
                    if (!SettingsFlags.isAudioSniffDisabled()) {
                        needCheck = needCheck || mimeType.contains("mp3");
                    }
                }

                // Forcing ext here only affects the video filter below, letting these URL patterns
                // through even though their paths carry no video extension.
                if (taskUrl.contains("pan.baidu.com/api/streaming?path")) {
                    ext = "m3u8";
                }

                if (taskUrl.contains(".ixigua.com")) {
                    if (taskUrl.contains("video")) {
                        ext = "mp4";
                    }
                }

                try {
                    if (referer.contains("cctv.com") && UrlUtil.getHost(referer).contains("cctv.com")) {
                        String step0 = "https://" + UrlUtil.getHost(taskUrl);
                        step0 = step0 + "/asp/h5e/hls/";
                        taskUrl = taskUrl.replace(step0, "https://newcntv.qcloudcdn.com/asp/hls/");
                        task.setUrl(taskUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only tasks with a matching MIME type, a video extension, or a JS or BROWSERSURE
                // source go on; the rest are dropped without an event.
                if (needCheck || MediaTypeUtil.isVideo(ext) || task.getSource() == DownloadTask.Source.JS || task.getSource() == DownloadTask.Source.BROWSERSURE) {
                    SniffResource sniffResource = new SniffResource();
                    sniffResource.setUrl(taskUrl);
                    sniffResource.setFileName(FontFileUtil.getFileName(task.getUrl()));
                    sniffResource.setTitle(defaultTitle);
                    sniffResource.setReferer(referer);
                    sniffResource.setTag(task.getTag());
                    sniffResource.setSourceLabel("原网页");
                    sniffResource.setSource(task.getSource());
                    sniffResource.setM3u8Url(task.getM3u8Url());
                    sniffResource.setRequestHeaders(task.getRequestHeaders());
                    sniffResource.setType(DownloadTask.Type.VIDEO);
                    try {
                        resolveMedia(task, sniffResource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each path here returns true, so the retry loop in run calls process once per task.
            return true;
        }


        /**
         * The final URL and headers come from one of three places: a redirect lookup, the task's
         * stored MediaInfo, or a fresh header fetch.
         */
        private SniffResource resolveMedia(DownloadTask task, SniffResource sniffResource)
                throws IOException {
            String taskUrl = task.getUrl();
            long t = System.currentTimeMillis();

            String realM3u8Url = null;
            Map<String, List<String>> headers;

            if (task.getMediaInfo() != null) {
                // Only status codes 201 to 399 take the redirect path; e.g. a 302 is followed,
                // while a 200 reuses the stored headers. A null redirect result returns without
                // posting.
                if (task.getMediaInfo().getStatusCode() > 200 && task.getMediaInfo().getStatusCode() < 400) {
                    SniffUtil.Result result = SniffUtil.resolveRedirect(taskUrl, task.getRequestHeaders());
                    if (result != null) {
                        taskUrl = result.getUrl();
                        headers = result.getHeaders();
                    } else {
                        return sniffResource;
                    }
                } else {
                    // Turns the stored single-valued headers into the list-valued form, so the
                    // checks below treat both sources the same way.
                    headers = new HashMap<>();
                    for (Map.Entry<String, String> header : task.getMediaInfo().getHeaders().entrySet()) {
                        List<String> values = new ArrayList<>();
                        values.add(header.getValue());
                        headers.put(header.getKey(), values);
                    }
                }
            } else {
                // Without MediaInfo and with the VIDEOCHECK preference off (it defaults to on),
                // the resource is posted highlighted with no network request.
                if (!PrefsUtils.getBoolean("VIDEOCHECK", true)) {
                    sniffResource.setHighlighted(true);
                    if (useSniffEvent) {
                        EventPoster.getDefault().post(new ResSniffEvent(sniffResource));
                    } else {
                        EventPoster.getDefault().post(new ResSniffJiexiEvent(sniffResource));
                    }
                    return sniffResource;
                }
                SniffUtil.Result result = SniffUtil.fetchHeaders(taskUrl, task.getRequestHeaders(), true);
                if (result != null) {
                    taskUrl = result.getUrl();
                    headers = result.getHeaders();
                    realM3u8Url = result.getM3u8Url();
                    // Highlighting applies only when a playlist URL was found and the URL matches
                    // the streaming API pattern.
                    if (!TextUtils.isEmpty(realM3u8Url)) {
                        if (taskUrl.contains("pan.baidu.com/api/streaming?path")) {
                            sniffResource.setHighlighted(true);
                        }
                    }
                    // A found playlist URL replaces the task's one, and the task's original m3u8
                    // URL is kept as videoUrl for parseFormat to fall back on.
                    if (!TextUtils.isEmpty(realM3u8Url)) {
                        sniffResource.setM3u8Url(realM3u8Url);
                        sniffResource.setVideoUrl(task.getM3u8Url());
                    } else {
                        sniffResource.setM3u8Url(task.getM3u8Url());
                    }
                } else {
                    // When the header fetch fails, only the playlist duration is filled in and the
                    // method returns without posting an event.
                    try {
                        if (!TextUtils.isEmpty(task.getM3u8Url())) {
                            M3u8Util.Info info = M3u8Util.parse(sniffResource);
                            sniffResource.setDuration(info.getDuration());
                            sniffResource.setM3u8Url(info.getUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return sniffResource;
                }

            }

            // Final URL is written back to both the task and the resource after any redirect.
            task.setUrl(taskUrl);
            sniffResource.setUrl(taskUrl);
            // An event is posted only when the exact key Content-Type is present; otherwise the
            // resource is returned unreported.
            if (headers != null && headers.containsKey("Content-Type")) {
                //--语音发送，type传视频
                if (taskUrl.contains("res.wx.qq.com/voice/getvoice?")) {
                    sniffResource.setSize(
                            Long.parseLong(headers.get("Content-Length").get(0)));
                    sniffResource.setType(DownloadTask.Type.VIDEO);
                } else if (headers.get("Content-Disposition") != null && headers.get("Content-Disposition").toString().contains("mp4")) {
                    sniffResource.setSize(headers.get("Content-Length") != null
                            ? Long.parseLong(headers.get("Content-Length").get(0)) : 0L);
                    if (!sniffResource.getFileName().endsWith(".mp4")) {
                        sniffResource.setFileName(sniffResource.getFileName() + ".mp4");
                    }
                    sniffResource.setType(DownloadTask.Type.VIDEO);
                } else if (headers.get("Content-Type").toString().contains("mp4")) {
                    List<String> contentLength = headers.get("Content-Length");
                    Long totalsize = contentLength != null ? Long.valueOf(contentLength.get(0)) : 0L;
                    // Size example: 30 MB is 31457280 bytes, below 52428800 (50 MB), so the
                    // resource is marked a short clip if the referer is a short-video site.
                    if (contentLength != null && UrlUtil.isShortVideoSite(task.getReferer()) && totalsize < 50 * 1024 * 1024) {
                        sniffResource.setShortClip(true);
                    }
                    sniffResource.setSize(totalsize);
                    if (!sniffResource.getFileName().endsWith(".mp4")) {
                        sniffResource.setFileName(sniffResource.getFileName() + ".mp4");
                    }
                    sniffResource.setType(DownloadTask.Type.VIDEO);
                } else if (MediaTypeUtil.isVideo(headers.get("Content-Type").toString())
                        || !TextUtils.isEmpty(sniffResource.getM3u8Url())) {
                    sniffResource = parseFormat(sniffResource, taskUrl, headers);
                } else if (MediaTypeUtil.isImage(headers.get("Content-Type").toString())) {
                    sniffResource.setSize(
                            Long.valueOf(headers.get("Content-Length").get(0)));
                    sniffResource.setType(DownloadTask.Type.PICTURE);
                } else {
                    // A preset video that comes back as HTML and has no request headers returns
                    // null without posting; process ignores the return value.
                    if (sniffResource.getType() == DownloadTask.Type.VIDEO && task.getRequestHeaders() == null && headers.get("Content-Type").toString().contains("text/html")) {
                        return null;
                    }
                    sniffResource.setSize(0L);
                }
                // Check time covers everything since the start of this method, including the
                // network calls.
                sniffResource.setCheckTime(System.currentTimeMillis() - t);
                if (useSniffEvent) {
                    EventPoster.getDefault().post(new ResSniffEvent(sniffResource));
                } else {
                    EventPoster.getDefault().post(new ResSniffJiexiEvent(sniffResource));

                }
            }
            return sniffResource;
        }

        /**
         * Playlists get their duration parsed; other formats take their size from Content-Length.
         */
        public SniffResource parseFormat(SniffResource sniffResource, String taskUrl,
                                         Map<String, List<String>> headers) {
            try {
                VideoFormat format = MediaTypeUtil
                        .getVideoFormat(taskUrl, headers.get("Content-Type").toString());
                if ("m3u8".equals(format.getExtension())) {
                    // If the first parse yields no URL and a videoUrl is known, it is tried as the
                    // playlist URL and parsed again.
                    M3u8Util.Info info = M3u8Util.parse(sniffResource);
                    //有些m3u8链接会报无权限访问，指定使用videoUrl再请求一次
                    if (TextUtils.isEmpty(info.getUrl()) && !TextUtils.isEmpty(sniffResource.getVideoUrl())) {
                        sniffResource.setM3u8Url(sniffResource.getVideoUrl());
                        info = M3u8Util.parse(sniffResource);
                    }
                    double duration = info.getDuration();
                    // Zero or negative duration returns before extension and type are set, yet
                    // resolveMedia still posts the resource.
                    if (duration <= 0) {
                        return sniffResource;
                    } else {
                        sniffResource.setM3u8Url(info.getUrl());
                        sniffResource.setDuration(duration);
                        // Example: 240 s is over 180 s, so the resource is highlighted, and under
                        // 300 s, so it is also a short clip on a short-video site.
                        if (duration > 3 * 60) {
                            sniffResource.setHighlighted(true);
                        }

                        if (UrlUtil.isShortVideoSite(sniffResource.getReferer()) && duration < 5 * 60l) {
                            sniffResource.setShortClip(true);
                        }
                    }
                } else {
                    sniffResource.setSize(
                            Long.parseLong(headers.get("Content-Length").get(0)));
                }
                // If anything above throws, these two setters are skipped and the resource keeps
                // its earlier extension and type.
                sniffResource.setExtension(format.getExtension());
                sniffResource.setType(DownloadTask.Type.VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sniffResource;
        }

        @Override
        public void run() {
            super.run();
            /* always working */
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // take blocks until a task arrives; an interrupt, or any exception that
                    // escapes process, ends this worker.
                    DownloadTask task = queue.take();
                    int loop = 0;
                    // process runs again while it returns false, up to maxRetry calls in total;
                    // with maxRetry 1 that is a single call.
                    while (!process(task)) {
                        loop++;
                        if (loop >= maxRetry) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
    }
}
