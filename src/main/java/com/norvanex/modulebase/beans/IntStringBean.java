package com.norvanex.modulebase.beans;

/**
 * A choice shown as a picture and a name, standing for a stored value.
 */
public class IntStringBean {
    private final int icon;
    private final String title;
    private final int value;

    public IntStringBean(int icon, String title, int value) {
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }
}
