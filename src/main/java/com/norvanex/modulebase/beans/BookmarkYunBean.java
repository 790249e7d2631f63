package com.norvanex.modulebase.beans;

/**
 * One of the user's bookmark backups on the app's server: its id, name, date and how many
 * bookmarks it holds.
 */
public class BookmarkYunBean {
    private String id;
    private String title;
    private String date;
    private int count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
