package com.example.moduledatabase.sql.model;

/**
 * An icon on the home screen that opens an address.
 */
public class LauncherIconBean {
    private int id;
    private String url;
    private LauncherIconTitleBean title;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LauncherIconTitleBean getTitle() {
        return title;
    }

    public void setTitle(LauncherIconTitleBean title) {
        this.title = title;
    }
}
