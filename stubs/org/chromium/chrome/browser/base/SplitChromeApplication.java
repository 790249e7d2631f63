/*
 * Stand-in for the host program's application base (a whole host program; not rebuilt). Plain:
 * the app's own BaseApplication does the work.
 */
package org.chromium.chrome.browser.base;

import com.norvanex.modulefunc.activitys.BaseApplication;

public class SplitChromeApplication extends BaseApplication {
}
