package app.util;

/**
 * The keys of the bottom bar, each of which the user can give an action.
 */
public class Direction {
    public static final int KEY_BACK = 1;
    public static final int KEY_MENU = 2;
    public static final int KEY_CENTER = 3;
    public static final int KEY_MULTI = 4;
    public static final int KEY_HOME = 5;
}
