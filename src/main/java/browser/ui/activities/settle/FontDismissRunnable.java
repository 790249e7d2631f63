/*
 * Closes the install's tip dialog, then rebuilds and redraws the settings list, reaching both
 * through the held FontDownloadCallback's install runnable.
 */
package browser.ui.activities.settle;

class FontDismissRunnable implements Runnable {
    final FontDownloadCallback parent;

    FontDismissRunnable(FontDownloadCallback fontDownloadCallback) {
        this.parent = fontDownloadCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.parent.installRunnable.dialog.doDismiss();
        this.parent.installRunnable.menuListener.activity.refreshSettleList();
        this.parent.installRunnable.menuListener.activity.notifyChanged();
    }
}
