package util;

/**
 * Names of the pages and gestures that user-chosen actions are kept for.
 */
public class BottomKeyConstants {
    public static final int PAGE_HOME = 1;
    public static final int SLIDE_DOWN = 2;

    public static final int SLIDE_UP = 3;
}
