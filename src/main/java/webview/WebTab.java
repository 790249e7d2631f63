package webview;

import android.content.Context;
import android.graphics.Bitmap;

import browser.AdManager;

/**
 * One open tab of the browser: its page, which tells the tab's listener as it loads.
 */
public class WebTab extends AdManager {
    public interface TabListener {
        void onPageStarted(WebTab tab, String url);

        void onPageFinished(WebTab tab, String url);
    }

    public interface BitmapCallback {
        /** The visible part of the page as a picture, or null while the page has no size. */
        void onBitmap(Bitmap bitmap);
    }

    private final TabListener listener;

    public WebTab(Context context, TabListener listener) {
        super(context, null);
        this.listener = listener;
    }

    @Override
    protected void pageStarted(String url) {
        listener.onPageStarted(this, url);
    }

    @Override
    protected void pageFinished(String url) {
        listener.onPageFinished(this, url);
    }

    /** Draws the page once its current layout is done. */
    public void captureBitmapAsync(BitmapCallback callback) {
        getView().post(() -> captureBitmap((bitmap, extra) -> callback.onBitmap(bitmap), 0));
    }
}
