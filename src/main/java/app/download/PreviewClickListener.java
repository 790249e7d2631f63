/*
 * Handles a tap on the preview button. While the PREVIEWTEST flag is true (its default), it first
 * shows a confirmation dialog handled by PreviewConfirmListener. Otherwise it hides the preview
 * button, shows the other two buttons and opens the preview for url directly.
 */
package app.download;

import android.view.View;

import com.norvanex.modulecommon.R;

import app.util.UiHelper;
import prefs.PrefsUtil;

class PreviewClickListener implements View.OnClickListener {
    final DownloadDialog owner;
    final View previewButton, settleButton, fullButton;
    final String url;

    PreviewClickListener(final DownloadDialog owner, final View previewButton, final View settleButton, final View fullButton, final String url) {
        this.owner = owner;
        this.previewButton = previewButton;
        this.settleButton = settleButton;
        this.fullButton = fullButton;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The flag stays true until PreviewConfirmListener stores false, so the prompt appears
        // only until it is first accepted.
        if (PrefsUtil.getBoolean("PREVIEWTEST", true)) {
            UiHelper.showConfirmDialog(owner.mContext,
                    -1,
                    R.string.xieyi, R.string.preview_xieyi, new PreviewConfirmListener(this));
        } else {
            // This button swap is repeated in PreviewConfirmListener, so keep the two in step.
            previewButton.setVisibility(View.GONE);
            settleButton.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.VISIBLE);
            owner.showPreview(url);

        }
    }
}
