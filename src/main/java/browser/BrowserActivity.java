package browser;

import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import pa.FullscreenDialog;

/**
 * The browser screen as its tools see it: the current page, the open pages and the views around
 * them.
 */
public interface BrowserActivity {
    AdManager getCurrentWeb();

    ProgressListener getBlockEngine();

    ViewGroup getWebContainer();

    /** The folder pages are saved to. */
    String getSaveDir();

    /** The text-selection mode the page is in, or null. */
    ActionMode getActionMode();

    /** The veil laid over the screen while a panel is up, or null. */
    View getMaskView();

    void enterFullscreen(View view, FullscreenDialog.DialogController controller, String title, boolean landscape);
}
