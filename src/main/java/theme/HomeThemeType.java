package theme;

/**
 * The local home page's styles, by the state BaseApplication keeps (HOMETHEME); the home settings'
 * style pictures stand for states 0 to 4.
 */
public enum HomeThemeType {
    OLD(0), CHROME(1), QUARK(3), NEWMIMICRY(4);

    private final int state;

    HomeThemeType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
