package pa;

import app.browser.WebRequest;
import browser.AdManager;

/**
 * Decides where a page may go and hears when it has loaded.
 */
public class ClientListener {
    /** Returns true to keep the page from loading the address itself. */
    public boolean shouldOverrideUrl(AdManager view, WebRequest request, boolean isNewTab) {
        return false;
    }

    public void onPageFinished(AdManager view, String url) {
    }
}
