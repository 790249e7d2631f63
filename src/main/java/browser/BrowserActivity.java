package browser;

import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import com.example.moduledatabase.sql.model.DownloadV2Bean;

import app.download.DownloadDialog;
import pa.FullscreenDialog;

/**
 * The browser screen as its tools and the parts it hosts see it: the current page, the open pages,
 * the views around them and the download dialog.
 */
public interface BrowserActivity {
    /**
     * Told whether the user went on with a download the browser asked about.
     */
    interface ResultListener {
        void confirm(boolean confirmed);
    }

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

    /**
     * The download dialog now shown over the browser.
     */
    void attachDownloadDialog(DownloadDialog dialog);

    /**
     * A download that a preview started and the user did not keep.
     */
    void handleDownloadRecord(DownloadV2Bean record);

    /** Bookmarks were merged into the local store. */
    default void onBookmarksMerged() {
    }
}
