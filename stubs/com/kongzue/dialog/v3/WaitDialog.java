/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A tip that says the app is busy, until TipDialog.dismiss().
 */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {
    private WaitDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static WaitDialog show(AppCompatActivity activity, CharSequence message) {
        WaitDialog d = new WaitDialog(activity);
        d.setMessage(message);
        d.show();
        return d;
    }

    public static WaitDialog show(AppCompatActivity activity, int message) {
        return show(activity, activity.getString(message));
    }
}
