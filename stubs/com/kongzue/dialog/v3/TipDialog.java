/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A tip shows a short status message; only one tip or wait dialog shows at a time.
 */
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    private static TipDialog current;
    private CharSequence message;
    private long tipTime;

    protected TipDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static TipDialog build(AppCompatActivity activity) {
        return new TipDialog(activity);
    }

    public TipDialog setMessage(CharSequence message) {
        this.message = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
        return this;
    }

    /** Dismisses the tip by itself after the given time. */
    public TipDialog setTipTime(long millis) {
        tipTime = millis;
        return this;
    }

    @Override
    public void show() {
        dismiss();
        current = this;
        super.show();
        if (tipTime > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(this::doDismiss, tipTime);
        }
    }

    @Override
    protected AlertDialog build() {
        return new AlertDialog.Builder(activity).setMessage(message).create();
    }

    /** Dismisses the tip or wait dialog that is showing, if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    /** Dismisses the tip or wait dialog that is showing after the given time. */
    public static void dismiss(int millis) {
        TipDialog tip = current;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (tip != null && tip == current) {
                dismiss();
            }
        }, millis);
    }

    /** Shows the tip until it is dismissed. */
    public void showNoAutoDismiss() {
        tipTime = 0;
        show();
    }
}
