package com.norvanex.modulebase.events;

/**
 * An entry of the search history: the words searched, and the address when it was a page.
 */
public class HomeHistoryBean {
    public String name;
    private String url;

    public HomeHistoryBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getTitle() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
