package webpage;

import android.graphics.Bitmap;

/**
 * A web page shown in the browser, as its listeners see it.
 */
public interface BrowserPage {
    interface ScreenshotCallback {
        /** The page drawn into a bitmap, or null when it has no size yet. */
        void onCaptured(Bitmap bitmap);
    }

    String getUrl();

    void requestFocus(boolean focus);
}
