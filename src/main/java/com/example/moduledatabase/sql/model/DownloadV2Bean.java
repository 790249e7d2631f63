package com.example.moduledatabase.sql.model;

/**
 * One row of the download records: the URL, the file name and the folder it is saved in.
 */
public class DownloadV2Bean {
    private String url;
    private String fileName;
    private String path;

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

    /** An empty record, filled through its setters. */
    public DownloadV2Bean() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
