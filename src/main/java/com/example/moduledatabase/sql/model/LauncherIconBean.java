package com.example.moduledatabase.sql.model;

/**
 * An icon of the home page's launcher: the site it opens and how it looks (its title bean).
 * Id -1 marks an icon that is not stored, such as a mini program's.
 */
public class LauncherIconBean {
    private int id;
    private String url;
    private LauncherIconTitleBean title;

    public int getId() {
        return id;
    }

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
