/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A dialog that fills the screen with a layout of the caller's.
 */
package com.kongzue.dialog.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class FullScreenDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(FullScreenDialog dialog, View view);
    }

    private final int layout;
    private final OnBindView onBindView;
    private CharSequence okText;

    private FullScreenDialog(AppCompatActivity activity, int layout, OnBindView onBindView) {
        super(activity);
        this.layout = layout;
        this.onBindView = onBindView;
    }

    public static FullScreenDialog show(AppCompatActivity activity, int layout, OnBindView onBindView) {
        FullScreenDialog d = new FullScreenDialog(activity, layout, onBindView);
        d.show();
        return d;
    }

    public FullScreenDialog setOkButton(int text) {
        okText = text(text);
        return this;
    }

    public FullScreenDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    protected AlertDialog build() {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setPositiveButton(okText, null).create();
    }

    @Override
    protected void onShown() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
