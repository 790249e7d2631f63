package pa;

import browser.AdManager;

/**
 * Hears how far a page has loaded.
 */
public class ChromeListener {
    public void onProgressChanged(AdManager view, int newProgress) {
    }
}
