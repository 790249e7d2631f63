package com.norvanex.modulebase.globalvariable;

/**
 * Constants the modules share.
 */
public class GlobalConstants {
    /** The tag of the app's log messages. */
    public static final String TAG = "KtllqBrowser";

    /**
     * The names in the app's scripts (WebUrlUtils.applyUrlReplacements) and what each stands for, by
     * index; the app names none.
     */
    public static final String[] placeholders = {};
    public static final String[] replacements = {};
}
