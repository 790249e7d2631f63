package com.norvanex.modulenetrequest.model;

/**
 * A search engine: its name and the address a keyword is appended to.
 */
public class SearchEnigneBean {
    private String title;
    private String url;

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
