/*
 * The constructor alone sets the display fields, which have only getters. The public sync fields
 * take no constructor argument, so they start as null and false until a caller sets them.
 */
package com.norvanex.modulebase.beans;

/**
 * A history row as it is synced: the row's fields plus its sync state.
 */
public class HistoryChildBean {
    private long id;
    private String title;
    private String url;
    private String favicon;
    private long date;
    public String recordHash;
    public String updatedAt;
    public boolean isDeleted;
    public boolean synced;

    public HistoryChildBean(long id, String title, String url, String favicon, long date) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.favicon = favicon;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFavicon() {
        return favicon;
    }

    public long getDate() {
        return date;
    }
}
