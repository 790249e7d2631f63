/*
 * Scrolls the home-style icon row one pixel on the main thread each time ScrollTask posts it,
 * unless the user is touching the row.
 */
package browser.ui.activities.settle;

class ScrollRunnable implements Runnable {
    final HomeSettleActivity.ScrollTask scrollTask;

    ScrollRunnable(HomeSettleActivity.ScrollTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    @Override
    public void run() {
        try {
            if (scrollTask.view != null) {
                if (!scrollTask.activity.userTouching) {
                    scrollTask.view.scrollBy(1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
