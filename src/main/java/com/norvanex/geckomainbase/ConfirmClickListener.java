/*
 * Dialog button handler that opens the detail page for the plug held by the PlugClickListener it
 * was created with, using that listener's adapter context and the plug item's id.
 */
package com.norvanex.geckomainbase;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

import app.util.BrowserUtil;

class ConfirmClickListener implements OnDialogButtonClickListener {
    final PlugClickListener clickListener;

    ConfirmClickListener(PlugClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        BrowserUtil.openPlugDetail(clickListener.adapter.context, clickListener.item.id);
        return false;
    }

}
