package com.example.moduledatabase.sql.model;

/**
 * How a home-screen icon shows: its title, picture and colours.
 */
public class LauncherIconTitleBean {
    private String title;
    private int mode;
    private String img;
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

    public void setImg(String img) {
        this.img = img;
    }

    public void setColorbg(int colorbg) {
        this.colorbg = colorbg;
    }

    public void setColortitle(int colortitle) {
        this.colortitle = colortitle;
    }
}
