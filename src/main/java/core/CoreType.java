package core;

/**
 * The engines a page can be drawn by; getState() is the tag a page reports (AdManager.getCoreTag).
 */
public enum CoreType {
    SYSWEBVIEW(0), GECKOVIEW(1), CHROMEVIEW(2);

    private final int state;

    CoreType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
