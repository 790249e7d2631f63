package com.norvanex.modulebase.events;

/**
 * Asks the main screen to start a download: the folder to save into, the URL, the file name, and
 * the request headers ("null" when there are none).
 */
public class AddNewDownloadTaskEvent {
    private final String path;
    private final String url;
    private final String fileName;
    private final String headers;

    public AddNewDownloadTaskEvent(String path, String url, String fileName, String headers) {
        this.path = path;
        this.url = url;
        this.fileName = fileName;
        this.headers = headers;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHeaders() {
        return headers;
    }
}
