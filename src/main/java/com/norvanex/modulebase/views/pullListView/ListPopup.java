package com.norvanex.modulebase.views.pullListView;

import android.view.View;
import android.widget.PopupMenu;

/**
 * A list of choices that pops up at a view as soon as it is made; a tap hands the chosen
 * position to the listener.
 */
public class ListPopup {
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ListPopup(View anchor, String[] items, ItemClickListener listener) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().add(0, i, i, items[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            listener.onItemClick(item.getItemId());
            return true;
        });
        menu.show();
    }
}
