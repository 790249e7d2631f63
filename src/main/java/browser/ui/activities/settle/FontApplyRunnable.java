package browser.ui.activities.settle;

/**
 * UI step after the chosen font was copied: the list shows it and the app hears of the change.
 */
class FontApplyRunnable implements Runnable {
    final FontInstallRunnable installRunnable;

    FontApplyRunnable(FontInstallRunnable fontInstallRunnable) {
        this.installRunnable = fontInstallRunnable;
    }

    @Override
    public void run() {
        installRunnable.menuListener.activity.refreshSettleList();
        installRunnable.menuListener.activity.notifyChanged();
    }
}
