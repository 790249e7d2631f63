package browser;

import java.util.ArrayList;
import java.util.List;

/**
 * The open pages (tabs) of the browser screen and which of them is current.
 */
public class ProgressListener {
    private final List<AdManager> tabs = new ArrayList<>();
    private int currentIndex;

    public List<AdManager> getTabs() {
        return tabs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public AdManager getCurrentPage() {
        return currentIndex < tabs.size() ? tabs.get(currentIndex) : null;
    }
    /** Makes the page at index the current one. */
    public void select(int index) {
        currentIndex = index;
    }

    /** Told when a page's full-screen view goes. */
    public interface ViewCallback {
    }
}
