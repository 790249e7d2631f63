/*
 * Runs on the UI thread after StatusThemeTask when a home background is set. Unless the bottom
 * area was already themed, it applies the brightness-based theme. In day mode, where the
 * navigation bar can be tinted and is not narrow, it also applies the stored HOMEBGVCOLOR.
 */
package browser.ui.activities;

import android.app.Activity;

import browser.view.BrowserViewUtil;

import com.norvanex.modulefunc.activitys.BaseApplication;

import prefs.PrefsUtil;

class HomeColorTask implements Runnable {
        final StatusThemeTask task;

        HomeColorTask(final StatusThemeTask task) {
            this.task = task;
        }

        public void run() {
            try {
                // When the bottom is already themed, applyStatusTheme never runs, so the
                // in-progress mark is left set.
                if (!(task.bottomThemed)) {
                    task.activity.applyStatusTheme(task.toolBar);
                    if (!BaseApplication.getAppContext().isNightMode()
                            && BrowserViewUtil.canTintNavigationBar(task.activity)
                    ) {
                        // -1 is the sentinel for no stored colour, and then the navigation bar is
                        // left as it is.
                        int navigationBarColor = PrefsUtil.getInt("HOMEBGVCOLOR", -1);
                        if (navigationBarColor != -1) {
                            if (!task.navBarNarrow)
                                ((Activity) task.activity.hostContext).getWindow().setNavigationBarColor(navigationBarColor);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
