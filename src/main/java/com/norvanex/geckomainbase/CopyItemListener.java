/*
 * Handles a choice from the copy popup built by MoreClickListener. The position selects which
 * field of the login entry is copied to the clipboard: 0 copies the origin, 1 the username and 2
 * the password, each with the same success message. Any other position does nothing.
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulebase.views.pullListView.ListPopup;

import app.util.UiHelper;

class CopyItemListener implements ListPopup.ItemClickListener {
    final MoreClickListener clickListener;

    CopyItemListener(MoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                // The case order must match the label order in MoreClickListener's popup array, or
                // the wrong field gets copied.
                UiHelper.copyText(clickListener.adapter.mContext, clickListener.entry.origin, clickListener.adapter.mContext.getString(com.norvanex.modulecommon.R.string.copysuccess));
                break;
            case 1:
                UiHelper.copyText(clickListener.adapter.mContext, clickListener.entry.username, clickListener.adapter.mContext.getString(com.norvanex.modulecommon.R.string.copysuccess));
                break;
            case 2:
                UiHelper.copyText(clickListener.adapter.mContext, clickListener.entry.password, clickListener.adapter.mContext.getString(com.norvanex.modulecommon.R.string.copysuccess));
                break;
        }
    }
}
