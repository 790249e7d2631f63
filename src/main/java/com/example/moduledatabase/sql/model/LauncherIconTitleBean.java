package com.example.moduledatabase.sql.model;

/**
 * How a launcher icon looks: its title and image, and for mode 1 (an image with a short title)
 * the short title and the background and title colours.
 */
public class LauncherIconTitleBean {
    private String title;
    private int mode;
    private String img;
    private String stitle;
    private int colorbg;
    private int colortitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public void setColorbg(int colorbg) {
        this.colorbg = colorbg;
    }

    public void setColortitle(int colortitle) {
        this.colortitle = colortitle;
    }
}
