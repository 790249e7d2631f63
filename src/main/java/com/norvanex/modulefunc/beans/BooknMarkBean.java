package com.norvanex.modulefunc.beans;

/**
 * A bookmark in the app server's older form: its title, and what it points at as JSON (a
 * CollectDetailBean or CollectDetailBean2).
 */
public class BooknMarkBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
