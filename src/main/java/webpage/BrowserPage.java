package webpage;

import android.graphics.Bitmap;

/**
 * A web page shown in the browser, as its listeners see it.
 */
public interface BrowserPage {
    /**
     * The colour a page asks the bars' icons to take: 0 light, 1 black. The pages here ask for
     * none, so the icons follow the theme.
     */
    int iconMode = -1;

    interface ScreenshotCallback {
        /** The page drawn into a bitmap, or null when it has no size yet. */
        void onCaptured(Bitmap bitmap);
    }

    String getUrl();

    void requestFocus(boolean focus);
}
