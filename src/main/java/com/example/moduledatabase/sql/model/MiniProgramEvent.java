package com.example.moduledatabase.sql.model;

/**
 * A mini program: a small web app with a name, an image, its top colour and the URL it opens.
 */
public class MiniProgramEvent {
    private String name;
    private String url;
    private String img;
    private String topcoler;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTopcoler() {
        return topcoler;
    }
}
