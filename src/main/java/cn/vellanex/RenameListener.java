/*
 * Applies a new title from the rename dialog by renaming the video's file in its own folder, then
 * refreshes the row that opened the menu; it reads path, title, adapter and position through the
 * MenuItemListener it was built with.
 */
package cn.vellanex;

import android.view.View;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.io.File;

class RenameListener implements OnInputDialogButtonClickListener {

    final MenuItemListener menuItemListener;

    RenameListener(final MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override                                                                                                                                                                                     // com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
    public boolean onClick(BaseDialog baseDialog, View view, String input) {
        // String.replace substitutes the title only within the file name. For
        // example, title "a" in "/d/a/a.mp4" with input "b" gives "/d/a/b.mp4".
        File file = new File(this.menuItemListener.videoInfo.getPath());
        // replace swaps every match, so title "a" in "a_a.mp4" with input "b" gives "b_b.mp4"; the
        // stored title changes only if renameTo succeeds.
        if (file.renameTo(new File(file.getParentFile(), file.getName().replace(this.menuItemListener.videoInfo.getTitle(), input)))) {
            this.menuItemListener.videoInfo.setTitle(input);
        }

        // Runs whether or not the rename worked, so a failed rename rebinds the row with its old
        // title.
        this.menuItemListener.vsAdapter.notifyItemChanged(this.menuItemListener.position);

        return false;
    }
}
