/*
 * Runs on the UI thread once the backup list has arrived. It dismisses the loading tip, builds one
 * label for each backup, and shows them in a bottom menu whose click listener reads the same
 * bookmarks list by index.
 */
package bookmark.sync;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.beans.BookmarkYunBean;
import com.norvanex.moduleuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bottom-sheet menu of available Yun backups on the UI thread.
 * User selection triggers onYunBackupSelected.
 */
class YunBackupMenuRunnable implements Runnable {
    final YunBackupListCallback callback;
    final ArrayList bookmarks;

    YunBackupMenuRunnable(final YunBackupListCallback callback,
                          final ArrayList bookmarks) {
        this.callback = callback;
        this.bookmarks = bookmarks;
    }

    @Override
    public void run() {
        TipDialog.dismiss();
        // Unchecked assignment, so each element is cast to BookmarkYunBean only as the loop reads
        // it.
        ArrayList<BookmarkYunBean> list = bookmarks;
        List<String> menuList = new ArrayList<>();
        for (BookmarkYunBean bean : list) {
            // The label format is "(id)title:date". For example, id 7 with title Home and date D
            // gives "(7)Home:D".
            menuList.add("(" + bean.getId() + ")" + bean.getTitle() + ":" + bean.getDate());
        }
        BottomMenu.show((AppCompatActivity) callback.fragment.context, menuList,
                new YunBackupMenuClickListener(this))
                .setTitle(callback.fragment.getString(R.string.select_your_yun_backup));
    }
}
