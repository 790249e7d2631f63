/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A tip dialog shows a short status; only one shows at a time.
 */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public abstract class TipDialog extends BaseDialog {
    static TipDialog current;

    protected TipDialog(AppCompatActivity activity) {
        super(activity);
    }

    /** Dismisses the tip or wait dialog that is showing, if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
