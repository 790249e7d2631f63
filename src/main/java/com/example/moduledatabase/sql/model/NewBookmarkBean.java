package com.example.moduledatabase.sql.model;

/**
 * A bookmark or, without an address, a folder; parent is the id of the folder it lies in ("0" for
 * the top).
 */
public class NewBookmarkBean {
    private String id;
    private String title;
    private String url;
    private String parent;
    private int position;
    private String guid;

    public NewBookmarkBean(String id, String title, String url, String parent, int position, String guid) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.parent = parent;
        this.position = position;
        this.guid = guid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getParent() {
        return parent;
    }

    public int getPosition() {
        return position;
    }

    public String getGuid() {
        return guid;
    }

    public String getParentId() {
        return parent;
    }

    /** What the cloud sync hashes of a bookmark: its address and title. */
    public String getSignature() {
        return url + "," + title;
    }

    private long time;

    /** When the row was added, in milliseconds. */
    public long getTime() {
        return time;
    }

    public NewBookmarkBean setTime(long time) {
        this.time = time;
        return this;
    }
}
