package app.browser;

import android.net.Uri;

/**
 * A request a page makes to load another URL.
 */
public class WebRequest {
    private final Uri url;

    public WebRequest(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
