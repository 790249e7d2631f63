/*
 * Stand-in for the Kongzue DialogV3 library, which can't be had: a small working replacement built
 * on AppCompat's AlertDialog. As in the library, a dialog is shown just after the code that
 * created it has run, so the setters called after show(...) still take effect.
 */
package com.kongzue.dialog.util;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;

public abstract class BaseDialog {
    protected final AppCompatActivity activity;
    protected AlertDialog dialog;
    protected CharSequence title;
    protected boolean cancelable = true;
    protected OnDismissListener onDismissListener;
    protected OnShowListener onShowListener;
    private boolean dismissed;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Shows the dialog once the current main-thread work is done; calling it again does nothing. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dismissed || dialog != null || activity.isFinishing()) {
                return;
            }
            dialog = build();
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(d -> {
                dismissed = true;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
            dialog.show();
            onShown();
            if (onShowListener != null) {
                onShowListener.onShow(this);
            }
        });
    }

    protected abstract AlertDialog build();

    protected void onShown() {
    }

    protected CharSequence text(int res) {
        return activity.getString(res);
    }

    public void doDismiss() {
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
