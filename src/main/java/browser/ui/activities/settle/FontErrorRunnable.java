/*
 * Failure step that FontInstallRunnable posts to the UI thread: it closes the tip dialog and
 * redraws the list without rebuilding it.
 */
package browser.ui.activities.settle;

class FontErrorRunnable implements Runnable {
    final FontInstallRunnable installRunnable;

    FontErrorRunnable(FontInstallRunnable fontInstallRunnable) {
        this.installRunnable = fontInstallRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.installRunnable.dialog.doDismiss();
        this.installRunnable.menuListener.activity.notifyChanged();
    }
}
