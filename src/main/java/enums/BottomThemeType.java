package enums;

/**
 * The bottom bar's styles, by the state BaseApplication keeps.
 */
public enum BottomThemeType {
    OLD(0), NEWMIMICRY(1), SMALL(2), CUSTOM(3);

    private final int state;

    BottomThemeType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
