/*
 * Collects choices through chained setters; show then builds an AlertDialog whose rows come from
 * an ArrayAdapter over the items list. Rows of disabled choices are greyed and cannot be picked.
 * Picking an enabled row passes its index, text and item to the listener.
 */
package com.norvanex.moduleuser.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices with icons; choosing one closes the dialog and tells the listener.
 */
public class SyncChoiceDialog {
    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int which, String text, ChoiceItem item);
    }

    private final AppCompatActivity activity;
    private final List<ChoiceItem> items = new ArrayList<>();
    private String title;
    private OnChoiceSelectedListener listener;

    public SyncChoiceDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public SyncChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Items show in the order they were added, and the index given to the listener follows this
     * order.
     */
    public SyncChoiceDialog addItem(String text, int icon, boolean enabled) {
        items.add(new ChoiceItem(text, icon, enabled));
        return this;
    }

    public SyncChoiceDialog setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<ChoiceItem>(activity,
                android.R.layout.select_dialog_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ChoiceItem item = getItem(position);
                // super.getView fills text1 from toString, so the text is set again here from the
                // item.
                row.setText(item.text);
                // The icon sits left of the text, and an icon of 0 shows none; the padding of 24
                // is in pixels.
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                row.setCompoundDrawablePadding(24);
                row.setEnabled(item.enabled);
                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                // Makes the list ignore taps on disabled rows, so the click handler only ever sees
                // enabled ones.
                return getItem(position).enabled;
            }
        };
        new AlertDialog.Builder(activity).setTitle(title)
                .setAdapter(adapter, (dialog, which) -> {
                    if (listener != null) {
                        listener.onChoiceSelected(which, items.get(which).text, items.get(which));
                    }
                })
                .show();
    }
}
