package com.norvanex.modulenetrequest.model;

/**
 * A search engine: its name and its search URL, which ends where the keyword goes.
 */
public class SearchEnigneBean {
    private final String title;
    private final String url;

    public SearchEnigneBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
