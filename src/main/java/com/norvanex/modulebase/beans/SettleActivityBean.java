package com.norvanex.modulebase.beans;

import com.norvanex.modulebase.adapters.SettleAdapter;

/**
 * One row of a settings list: its id (what a click acts on), title, kind, and status text. A
 * switch row is on when its status is "0".
 */
public class SettleActivityBean {
    private final int id;
    private final String title;
    private final SettleAdapter.RowType type;
    private final String status;
    private int icon = -1;
    private int nightIcon = -1;
    private int intoRes = -1;
    private boolean enable = true;

    public SettleActivityBean(int id, String title, SettleAdapter.RowType type, String status) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.status = status;
    }

    public SettleActivityBean(int id, String title, SettleAdapter.RowType type, String status, int icon, int nightIcon) {
        this(id, title, type, status);
        this.icon = icon;
        this.nightIcon = nightIcon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public SettleAdapter.RowType getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /** The icon's drawable, or -1 for none. */
    public int getIcon() {
        return icon;
    }

    /** The icon's drawable at night, or -1 to use the day icon. */
    public int getNightIcon() {
        return nightIcon;
    }

    /** A string shown beside the title, or -1 for none. */
    public int getIntoRes() {
        return intoRes;
    }

    public void setTextRes(int textRes) {
        this.intoRes = textRes;
    }

    public boolean isEnable() {
        return enable;
    }
}
