/*
 * A mutable holder for one collects-table bookmark, filled through its setters; only id and title
 * can be read back.
 */
package com.example.moduledatabase.sql.model;

/**
 * An old-style bookmark read from the collects table.
 */
public class LocalkBookMarkBean {
    private String id;
    private String title;
    private String date;
    /**
     * The parsed detail: the title, address and type of what the bookmark points at.
     */
    private CollectDetailBean collectDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCollectDetail(CollectDetailBean collectDetail) {
        this.collectDetail = collectDetail;
    }
}
