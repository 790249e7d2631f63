package com.norvanex.modulefunc.beans;

/**
 * A search engine the search screen offers: its id, name, icon and search address (the words go
 * at "%s", or after the address), and whether it is ticked.
 */
public class NewsV2Bean {
    private int id;
    private String title;
    private String icon;
    private String url;
    private boolean checked;

    public NewsV2Bean(int id, String title, String icon, String url) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
