package com.example.moduledatabase.sql.model;

/**
 * A launcher icon as the server keeps it for the home page: id, title, site and, for a custom
 * icon, its image URL.
 */
public class LauncherIconBeanForUpload {
    private final int id;
    private final String title;
    private final String url;
    private final String iconurl;

    public LauncherIconBeanForUpload(int id, String title, String url, String iconurl) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.iconurl = iconurl;
    }
}
