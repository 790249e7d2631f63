package bookmark.sync;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.moduleuser.R;

import app.util.ToastUtil;

/**
 * Toast shown on the UI thread after the fast-mode download completes.
 */
class DownloadSuccessToast implements Runnable {
    final AfterDownloadTask afterTask;

    DownloadSuccessToast(final AfterDownloadTask afterTask) {
        this.afterTask = afterTask;
    }

    @Override
    public void run() {
        // The tip dialog is dismissed before the toast so it does not stay over the success
        // message.
        TipDialog.dismiss();
        ToastUtil.show(afterTask.task.callback.fragment.context.getString(R.string.doanloadsuccess));
    }
}
