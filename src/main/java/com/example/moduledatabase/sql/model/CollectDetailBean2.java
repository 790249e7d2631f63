package com.example.moduledatabase.sql.model;

/**
 * The other JSON form of an old-style bookmark's detail.
 */
public class CollectDetailBean2 {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    private String id;

    public String getId() {
        return id;
    }
}
