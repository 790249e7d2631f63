/*
 * Runs on the UI thread for a home screen with no background image. Unless the bottom area was
 * already themed, it picks the toolbar icon tint and background. Unless the mimicry theme already
 * coloured the top, it paints the status bar in the night or day colour. On a normal finish it
 * clears the in-progress mark.
 */
package browser.ui.activities;

import android.app.Activity;
import android.graphics.Color;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.ConfigManager;
import com.norvanex.modulemain.R;

import webpage.BrowserPage;

import l9.StatusBarUtil;

import prefs.FlagStore;

import browser.homeweb.HomeWebFragment;

class ThemeIconTask implements Runnable {
        final StatusThemeTask task;

        ThemeIconTask(final StatusThemeTask task) {
            this.task = task;
        }

        public void run() {
            try {
                if (BaseApplication.getAppContext().isNightMode()) {
                    // Skipped when refreshStatusBar already themed the bottom area.
                    if (!task.bottomThemed) {
                        try {
                            BrowserPage page = task.activity.currentPage;
                            if (page instanceof HomeWebFragment) {
                                // The page's iconMode decides the tint: 0 gives light icons and 1
                                // gives black ones. Any other value, or a page that is not a
                                // HomeWebFragment, follows the mode: light at night, black by day.
                                int iconMode = page.iconMode;
                                if (iconMode == 0) {
                                    task.toolBar.iconChangetoLight();
                                } else if (iconMode == 1) {
                                    task.toolBar.iconChangetoBlack();
                                } else {
                                    task.toolBar.iconChangetoLight();
                                }
                            } else {
                                task.toolBar.iconChangetoLight();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        BrowserPage page = task.activity.currentPage;
                        // A local home page, or a web home with WEBHOMETOBOTTOM set, gets a
                        // transparent toolbar so the page shows through.
                        if (page instanceof HomeWebFragment
                                && (((HomeWebFragment) page).isLocalHome || FlagStore.getBoolean("WEBHOMETOBOTTOM", false))) {
                            task.toolBar.setmBackgroundColor(Color.TRANSPARENT);
                        } else
                            task.toolBar.setmBackgroundColor(ConfigManager.getInstance().getNightColor());
                    }
                    // Skipped when the mimicry theme already set the status bar colour in
                    // refreshStatusBar.
                    if (!task.topMimic) {
                        task.activity.setStatusBarColor(ConfigManager.getInstance().getNightColor());
                        StatusBarUtil.setLightMode((Activity) task.activity.hostContext, false);
                    }
                    // Only reached on a normal finish. An exception from the outer block is
                    // swallowed and leaves the mark set.
                    task.activity.updatingStatusBar = false;
                } else {
                    if (!task.bottomThemed) {
                        try {
                            BrowserPage page = task.activity.currentPage;
                            if (page instanceof HomeWebFragment) {
                                int iconMode = page.iconMode;
                                if (iconMode == 0) {
                                    task.toolBar.iconChangetoLight();
                                } else if (iconMode == 1) {
                                    task.toolBar.iconChangetoBlack();
                                } else {
                                    task.toolBar.iconChangetoBlack();
                                }
                            } else {
                                task.toolBar.iconChangetoBlack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BrowserPage page = task.activity.currentPage;
                        if (page instanceof HomeWebFragment
                                && (((HomeWebFragment) page).isLocalHome || FlagStore.getBoolean("WEBHOMETOBOTTOM", false))) {
                            // In day mode the navigation bar is also made transparent. The night
                            // branch leaves it unchanged.
                            task.toolBar.setmBackgroundColor(Color.TRANSPARENT);
                            ((Activity) task.activity.hostContext).getWindow().setNavigationBarColor(Color.TRANSPARENT);
                        } else {
                            task.toolBar.setmBackgroundColor(task.activity.getResources().getColor(R.color.daygray));
                        }

                    }
                    if (!task.topMimic) {
                        task.activity.setStatusBarColor(task.activity.getResources().getColor(R.color.daygray));
                        StatusBarUtil.setLightMode((Activity) task.activity.hostContext, true);
                    }
                    task.activity.updatingStatusBar = false;
                }
            } catch (Exception e) {
            }
        }
    }
