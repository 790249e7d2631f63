package com.example.moduledatabase.sql.model;

/**
 * What an old-style bookmark (the collects table) points at, stored there as JSON.
 */
public class CollectDetailBean {
    private int id;
    private String title;
    private String url;

    public CollectDetailBean(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
