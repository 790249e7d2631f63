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
        // String.replace substitutes every occurrence of the title anywhere in the path. For
        // example, title "a" in "/d/a/a.mp4" with input "b" gives "/d/b/b.mp4".
        new File(this.menuItemListener.videoInfo.getPath()).renameTo(new File(this.menuItemListener.videoInfo.getPath().replace(this.menuItemListener.videoInfo.getTitle(), input)));
        this.menuItemListener.videoInfo.setTitle(input);

        // Rebinds only the stored row so the new title is shown.
        this.menuItemListener.vsAdapter.notifyItemChanged(this.menuItemListener.position);

        return false;
    }
}
