package theme;

/**
 * The app's themes, by the state BaseApplication keeps.
 */
public enum AppThemeType {
    FLAT(0), NEWMIMICRY(1);

    private final int state;

    AppThemeType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
