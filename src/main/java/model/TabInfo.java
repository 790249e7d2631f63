package model;

/**
 * An entry of a page menu that the user can tick to show and drag to order.
 */
public class TabInfo {
    private final int id;
    private final String title;
    private boolean checked;

    public TabInfo(int id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
