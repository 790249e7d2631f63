package com.norvanex.modulebase.beans;

/**
 * An action in the main menu: its name, icon and action id.
 */
public class MenuItemBean {
    private final String title;
    private final int icon;
    private final int id;

    public MenuItemBean(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
