package com.example.moduledatabase.sql.model;

/**
 * What an old-style bookmark (the collects table) points at, stored there as JSON.
 */
public class CollectDetailBean {
    private int type;
    private String title;
    private String url;

    public CollectDetailBean(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** The name of the folder the entry lies in. */
    private String id;

    /** -1 for an entry rebuilt from another form (CollectDetailBean2 or plain text). */
    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
