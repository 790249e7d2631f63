package host;

import androidx.viewpager.widget.ViewPager;

/**
 * The screen that holds the browser's pages, as a page sees it.
 */
public interface BrowserHost {
    void download(String url, String userAgent, String contentDisposition, String mimeType, long contentLength,
                  String fileName, String referer, boolean direct);

    void setState(boolean show, boolean animate);

    void onMessage(String type, String key, String value);

    String getKey();

    void post(String message, int duration);

    ViewPager getViewPager();

    /** Makes the engine runtime that the pages share. */
    void initGeckoRuntime(boolean force);
}
