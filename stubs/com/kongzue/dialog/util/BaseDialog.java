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

public abstract class BaseDialog {
    protected final AppCompatActivity activity;
    protected AlertDialog dialog;
    protected boolean cancelable = true;
    protected OnDismissListener onDismissListener;
    private boolean dismissed;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    protected void showLater() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dismissed || activity.isFinishing()) {
                return;
            }
            dialog = build();
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
            dialog.show();
            onShown();
        });
    }

    protected abstract AlertDialog build();

    protected void onShown() {
    }

    public void doDismiss() {
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
