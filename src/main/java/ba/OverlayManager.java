package ba;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What lies over the screen's pages: the layers and bars the tools lay over the activity's content.
 */
public class OverlayManager {
    private final Activity activity;

    private OverlayManager(Activity activity) {
        this.activity = activity;
    }

    public static OverlayManager getInstance(Activity activity) {
        return new OverlayManager(activity);
    }

    /** Whether anything is laid over the screen's own view. */
    public boolean isShowing() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 1;
    }
}
