package browser.ui.activities.settle;

import browser.utils.DownloadSimpleUtil;

/**
 * The end of the web font's download: on the UI thread, FontDismissRunnable when it is saved,
 * else FontErrorRunnable.
 */
class FontDownloadCallback implements DownloadSimpleUtil.DownloadCallback {
    final FontInstallRunnable installRunnable;

    FontDownloadCallback(FontInstallRunnable fontInstallRunnable) {
        this.installRunnable = fontInstallRunnable;
    }

    @Override
    public void onSuccess(String path) {
        installRunnable.menuListener.activity.runOnUiThread(new FontDismissRunnable(this));
    }

    @Override
    public void onFailure() {
        installRunnable.menuListener.activity.runOnUiThread(new FontErrorRunnable(installRunnable));
    }
}
