package w5;

import android.content.Context;

import browser.BrowserActivity;

/**
 * Ends the slide of the page that a tab switch animates.
 */
public class SwipeAnimHelper {
    private static SwipeAnimHelper instance;
    private final Context context;

    private SwipeAnimHelper(Context context) {
        this.context = context;
    }

    public static synchronized SwipeAnimHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SwipeAnimHelper(context);
        }
        return instance;
    }

    /** Puts the current page back in its place. */
    public void finish() {
        ((BrowserActivity) context).getCurrentWeb().getView().setTranslationX(0);
    }
}
