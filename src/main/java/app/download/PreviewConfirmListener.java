/*
 * Runs when the preview confirmation is accepted. It swaps the parent's buttons, clears
 * PREVIEWTEST so later clicks skip the prompt, and then opens the preview for the parent's url.
 */
package app.download;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

import prefs.PrefsUtil;

class PreviewConfirmListener implements OnDialogButtonClickListener {
    /**
     * The owner, url and buttons are read straight from the click listener's package-private
     * fields.
     */
    final PreviewClickListener parent;

    PreviewConfirmListener(final PreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View v) {
        parent.previewButton.setVisibility(View.GONE);
        parent.settleButton.setVisibility(View.VISIBLE);
        parent.fullButton.setVisibility(View.VISIBLE);
        // The flag is stored before showPreview runs, so it is already cleared if that call
        // throws.
        PrefsUtil.putBoolean("PREVIEWTEST", false);
        parent.owner.showPreview(parent.url);
        return false;
    }
}
