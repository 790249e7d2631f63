/*
 * Builds an alert dialog whose two stacked text fields start from the icon's title and address.
 * Confirming writes the fields back into the same item and lets the listener decide whether the
 * dialog stays, and every dismissal reports the item through onClose.
 */
package com.norvanex.modulecommon.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.norvanex.modulefunc.R;

/**
 * Edits a home-screen icon (its title and address) before it is added; the listener takes the
 * edited icon.
 */
public class ShortcutView {
    public interface ShortcutListener {
        /** Returns true to keep the editor open. */
        boolean onConfirm(LauncherIconBean item);

        void onClose(LauncherIconBean item);
    }

    private final AlertDialog dialog;

    public ShortcutView(Activity activity, LauncherIconBean item, Object parent, ShortcutListener listener) {
        EditText title = new EditText(activity);
        title.setText(item.getTitle().getTitle());
        EditText url = new EditText(activity);
        url.setText(item.getUrl());
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(title);
        fields.addView(url);
        // onClose runs on any dismissal, so it follows onConfirm when a confirm lets the dialog
        // close.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.add_to_mine)
                .setView(fields)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(d -> listener.onClose(item))
                .create();
        // The button exists only once shown. Replacing its listener stops the automatic dismiss on
        // click, so onConfirm returning true keeps the editor open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The item is changed in place before onConfirm, so it keeps the typed values even if
            // the editor stays open.
            item.getTitle().setTitle(title.getText().toString());
            item.setUrl(url.getText().toString());
            if (!listener.onConfirm(item)) {
                dialog.dismiss();
            }
        }));
    }

    public void show() {
        dialog.show();
    }
}
