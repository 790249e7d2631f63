package page;

/**
 * A page of the browser that shows a web page: what its host asks of it.
 */
public interface WebPageFragment {
    boolean canGoBack();

    void goBack();

    /** Keeps a screenshot of the page, shown while it loads next time. */
    void saveHomeBitmap();
}
