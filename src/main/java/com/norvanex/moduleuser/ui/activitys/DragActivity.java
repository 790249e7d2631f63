package com.norvanex.moduleuser.ui.activitys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.moduleuser.R;

import java.util.ArrayList;

import app.db.BookmarkDao;

/**
 * The home page's bookmarks (its go_book link): the bookmark list of BookmarksHistoryActivity; a
 * tap opens the bookmark in the main screen. On the bookmark list, a long press picks a bookmark up,
 * and letting go over another row puts it in that row's place.
 */
public class DragActivity extends BookmarksHistoryActivity {
    /** The row a long press picked up, or -1. */
    private int dragged = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.lv_items);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!panel.showsBookmarks()) {
                return false;
            }
            dragged = position;
            view.setAlpha(0.5f);
            return true;
        });
        list.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (dragged >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                int to = list.pointToPosition((int) event.getX(), (int) event.getY());
                if (action == MotionEvent.ACTION_UP && to >= 0 && to != dragged) {
                    move(dragged, to);
                }
                dragged = -1;
                panel.showBookmarks();
            }
            return false;
        });
    }

    /**
     * Puts the bookmark at from in the place (and folder) of the one at to, and numbers the
     * bookmarks in their new order.
     */
    private static void move(int from, int to) {
        ArrayList<NewBookmarkBean> bookmarks = BookmarkDao.getBookmarks();
        String folder = bookmarks.get(to).getParent();
        NewBookmarkBean moved = bookmarks.remove(from);
        bookmarks.add(to, moved);
        for (int i = 0; i < bookmarks.size(); i++) {
            BookmarkDao.updateItem(bookmarks.get(i).getId(), null, null, bookmarks.get(i) == moved ? folder : null, i);
        }
    }
}
