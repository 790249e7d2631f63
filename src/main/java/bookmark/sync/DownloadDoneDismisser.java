package bookmark.sync;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.moduleuser.R;

import app.util.ToastUtil;

/**
 * UI-thread task that dismisses the tip dialog and shows
 * the download success toast once the download has been processed.
 */
class DownloadDoneDismisser implements Runnable {
    final BookGeckoDownloadCallback callback;

    DownloadDoneDismisser(final BookGeckoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Posted at the end of onSuccess, and for an empty list, unless fast mode took over; caught
        // errors still reach it.
        TipDialog.dismiss();
        ToastUtil.show(callback.fragment.context.getString(R.string.doanloadsuccess));
    }
}
