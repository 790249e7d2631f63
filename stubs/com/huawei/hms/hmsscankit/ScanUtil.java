/*
 * Stand-in for the Huawei scan kit's ScanUtil (the scanner and its camera can't be had). Plain:
 * no scanner starts; the call answers that the camera can't be used.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;

public class ScanUtil {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_CAMERA_PERMISSION = 1;

    /** Would start the scanner, whose result comes back to the activity under requestCode. */
    public static int startScan(Activity activity, int requestCode, Object options) {
        return ERROR_NO_CAMERA_PERMISSION;
    }
}
