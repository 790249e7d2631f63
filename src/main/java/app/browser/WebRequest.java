package app.browser;

import android.net.Uri;

/**
 * A page's request for an address, as its clients see it.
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
