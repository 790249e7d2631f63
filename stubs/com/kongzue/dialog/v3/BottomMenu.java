/*
 * Stand-in for the Kongzue DialogV3 library (can't be had); see com.kongzue.dialog.util.BaseDialog.
 * A list of choices; a tap on one reports its text and index.
 */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

public class BottomMenu extends BaseDialog {
    private final String[] items;
    private final OnMenuItemClickListener listener;
    private CharSequence cancelText;

    private BottomMenu(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        super(activity);
        this.items = items;
        this.listener = listener;
        this.cancelText = activity.getString(android.R.string.cancel);
    }

    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(activity, items, listener);
        menu.show();
        return menu;
    }

    public static BottomMenu show(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener) {
        return show(activity, items.toArray(new String[0]), listener);
    }

    public BottomMenu setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BottomMenu setTitle(int title) {
        return setTitle(text(title));
    }

    public BottomMenu setCancelButtonText(CharSequence text) {
        cancelText = text;
        return this;
    }

    /**
     * This stub builds a plain AlertDialog list and does not move it to the bottom of the window,
     * unlike the library's BottomMenu, which shows its choices from the bottom edge.
     */
    @Override
    protected AlertDialog build() {
        return new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onClick(items[which], which);
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
    }

    public BottomMenu setCancelButtonText(int text) {
        return setCancelButtonText(text(text));
    }
}
