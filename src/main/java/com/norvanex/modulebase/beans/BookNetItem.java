package com.norvanex.modulebase.beans;

/**
 * A bookmark's last link check: the bookmark's id, the HTTP status its address answered with (0
 * when it did not answer) and when it was checked, in milliseconds.
 */
public class BookNetItem {
    private String id;
    private int status;
    private long time;

    public BookNetItem(String id, int status, long time) {
        this.id = id;
        this.status = status;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
