package com.example.moduledatabase.sql.model;

/**
 * One history row as lists show it: id, title, address and date.
 */
public class AboutHistoryItem {
    private long id;
    private String title;
    private String url;
    private String date;

    public AboutHistoryItem(long id, String title, String url, String date) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
