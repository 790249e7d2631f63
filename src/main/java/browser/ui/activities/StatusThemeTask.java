/*
 * Runs on a pool thread and turns stored home-background brightness values into
 * activity.statusTheme, then posts HomeColorTask to the UI thread. With no home background it
 * posts ThemeIconTask instead.
 */
package browser.ui.activities;

import android.text.TextUtils;

import p9.ToolBarView;

import prefs.AppConfig;
import prefs.PrefsUtil;

class StatusThemeTask implements Runnable {
        final CompatStatusBarActivity activity;
        final boolean bottomThemed;
        final ToolBarView toolBar;
        final boolean navBarNarrow;
        final boolean topMimic;

        /**
         * Carries setAreaDone, isNarrowHigh and isMimic from refreshStatusBar as bottomThemed,
         * navBarNarrow and topMimic.
         */
        StatusThemeTask(final CompatStatusBarActivity activity, final boolean bottomThemed, final ToolBarView toolBar, final boolean navBarNarrow, final boolean topMimic) {
            this.activity = activity;
            this.bottomThemed = bottomThemed;
            this.toolBar = toolBar;
            this.navBarNarrow = navBarNarrow;
            this.topMimic = topMimic;
        }

        public void run() {
            try {
                if (!(TextUtils.isEmpty(AppConfig.getHomeBackground()))) {
                    {
                        String topv = PrefsUtil.getString("HOMEBGTOPV", "");
                        if (TextUtils.isEmpty(topv)) {
                            activity.statusTheme = 1;
                        } else {
                            // The stored values are brightness numbers compared against 192, as in
                            // page sampling. For example, top 100 over bottom 220 gives theme 2,
                            // and a missing value gives 1. Text that does not parse as a number
                            // throws and is caught. In that case nothing is posted, so the
                            // in-progress mark stays set.
                            double topl = Double.parseDouble(topv);
                            String bottomv = PrefsUtil.getString("HOMEBGV", "");
                            if (TextUtils.isEmpty(bottomv)) {
                                activity.statusTheme = 1;
                            } else {
                                double botl = Double.parseDouble(bottomv);
                                if (botl >= 192 && topl >= 192) {
                                    activity.statusTheme = 1;
                                } else if (botl >= 192 && topl < 192) {
                                    activity.statusTheme = 2;
                                } else if (botl < 192 && topl < 192) {
                                    activity.statusTheme = 3;
                                } else {
                                    activity.statusTheme = 4;
                                }
                            }

                        }
                        activity.runOnUiThread(new HomeColorTask(this));
                    }
                } else {
                    activity.runOnUiThread(new ThemeIconTask(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
