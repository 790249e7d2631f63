/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A dialog at the bottom of the screen holding a layout of the caller's.
 */
package com.kongzue.dialog.v3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class BottomDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(BottomDialog dialog, View v);
    }

    private final int layout;
    private final OnBindView onBindView;

    private BottomDialog(AppCompatActivity activity, int layout, OnBindView onBindView) {
        super(activity);
        this.layout = layout;
        this.onBindView = onBindView;
    }

    public static BottomDialog show(AppCompatActivity activity, int layout, OnBindView onBindView) {
        BottomDialog d = new BottomDialog(activity, layout, onBindView);
        d.show();
        return d;
    }

    public BottomDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BottomDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    @Override
    protected AlertDialog build() {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return new AlertDialog.Builder(activity).setTitle(title).setView(view).create();
    }

    @Override
    protected void onShown() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}
