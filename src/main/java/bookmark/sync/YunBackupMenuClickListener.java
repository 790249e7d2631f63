/*
 * Maps the tapped bottom-menu row back to its BookmarkYunBean and hands it to the fragment.
 */
package bookmark.sync;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.norvanex.modulebase.beans.BookmarkYunBean;

/**
 * Passes the backup chosen in the bottom menu to the fragment.
 */
class YunBackupMenuClickListener implements OnMenuItemClickListener {
    final YunBackupMenuRunnable menu;

    YunBackupMenuClickListener(final YunBackupMenuRunnable menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(String text, int index) {
        YunBackupMenuRunnable runnable = menu;
        // The index equals the list position because YunBackupMenuRunnable adds the menu labels in
        // the same order as the bookmarks.
        runnable.callback.fragment.onYunBackupSelected(
                (BookmarkYunBean) runnable.bookmarks.get(index));
    }
}
