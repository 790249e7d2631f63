package homeapi;

/**
 * A home page the main screen shows: it follows the app's theme and is told when it shows.
 */
public interface HomePage {
    void applyTheme();

    void onVisibilityChanged(boolean visible);
}
