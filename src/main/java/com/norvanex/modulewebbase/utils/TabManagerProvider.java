package com.norvanex.modulewebbase.utils;

import browser.ProgressListener;

/**
 * A screen that holds open pages hands out their list.
 */
public interface TabManagerProvider {
    ProgressListener getTabManager();
}
