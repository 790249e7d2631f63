package com.example.moduledatabase.sql.model;

import java.util.List;

/**
 * A bookmark, or without an address a folder with its children, as bookmark files and the cloud
 * backup hold them (JSON).
 */
public class BookGeckoBean {
    private String title;
    private String url;
    private String guid;
    private Integer position;
    private List<BookGeckoBean> children;

    public BookGeckoBean(String title, String url, String guid, Integer position, List<BookGeckoBean> children) {
        this.title = title;
        this.url = url;
        this.guid = guid;
        this.position = position;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getPosition() {
        return position;
    }

    public List<BookGeckoBean> getChildren() {
        return children;
    }
}
