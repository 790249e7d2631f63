package com.example.moduledatabase.sql.model;

/**
 * One row of the download records: the URL, the file name and the folder it is saved in.
 */
public class DownloadV2Bean {
    private final String url;
    private final String fileName;
    private final String path;

    public DownloadV2Bean(String url, String fileName, String path) {
        this.url = url;
        this.fileName = fileName;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }
}
