/*
 * The constructor builds and shows the dialog at once. The listener can be set afterwards because
 * it is read only when Sure is tapped.
 */
package com.norvanex.modulebase.views;

import android.app.AlertDialog;
import android.content.Context;

import com.norvanex.modulebase.R;

import java.util.ArrayList;

/**
 * A dialog, shown as soon as it is made, where the user ticks some of the items; Sure hands the
 * ticked positions to the listener.
 */
public class MultiSelectDialog {
    public interface OnSelectionConfirmedListener {
        void onConfirmed(ArrayList<Integer> selectedItems);
    }

    private OnSelectionConfirmedListener listener;

    public MultiSelectDialog(Context context, String[] items, boolean[] checked) {
        // The copy records the ticks, so the caller's array keeps its values.
        boolean[] ticked = checked.clone();
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(items, ticked, (dialog, which, isChecked) -> ticked[which] = isChecked)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    ArrayList<Integer> selected = new ArrayList<>();
                    // Positions are collected in ascending order; ticks of true, false, true give
                    // the list 0, 2.
                    for (int i = 0; i < ticked.length; i++) {
                        if (ticked[i]) {
                            selected.add(i);
                        }
                    }
                    // With no listener set, Sure only closes the dialog, as Cancel does.
                    if (listener != null) {
                        listener.onConfirmed(selected);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void setOnSelectionConfirmedListener(OnSelectionConfirmedListener listener) {
        this.listener = listener;
    }
}
