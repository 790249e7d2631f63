package browser;

import com.example.moduledatabase.sql.model.DownloadV2Bean;

import app.download.DownloadDialog;

/**
 * The browser screen, as the parts it hosts see it.
 */
public interface BrowserActivity {
    /**
     * Told whether the user went on with a download the browser asked about.
     */
    interface ResultListener {
        void confirm(boolean confirmed);
    }

    /**
     * The download dialog now shown over the browser.
     */
    void attachDownloadDialog(DownloadDialog dialog);

    /**
     * A download that a preview started and the user did not keep.
     */
    void handleDownloadRecord(DownloadV2Bean record);
}
