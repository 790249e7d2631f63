package com.norvanex.modulebase.globalvariable;

/**
 * Constants the modules share.
 */
public class GlobalConstants {
    /** The tag of the app's log messages. */
    public static final String TAG = "KtllqBrowser";
}
