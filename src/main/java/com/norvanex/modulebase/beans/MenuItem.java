package com.norvanex.modulebase.beans;

/**
 * A row of a popup menu: its title and its icon, a drawable resource or (with iconRes -1) an image
 * address.
 */
public class MenuItem {
    private final String title;
    private final int iconRes;
    private final String iconUrl;

    public MenuItem(String title, int iconRes, String iconUrl) {
        this.title = title;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
