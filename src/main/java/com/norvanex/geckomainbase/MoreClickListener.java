/*
 * Click handler for a password row's more icon. It opens a popup of three copy actions anchored to
 * the clicked view, and hands the adapter and login entry on through a CopyItemListener.
 */
package com.norvanex.geckomainbase;

import android.view.View;

import com.norvanex.modulebase.views.pullListView.ListPopup;

import org.mozilla.geckoview.Autocomplete;

class MoreClickListener implements View.OnClickListener {
    final PwAdapter adapter;
    final Autocomplete.LoginEntry entry;

    MoreClickListener(PwAdapter adapter, Autocomplete.LoginEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The label order here (URL, account, password) is the order CopyItemListener's switch
        // expects for positions 0 to 2.
        new ListPopup(v, new String[]{adapter.mContext.getString(com.norvanex.modulemain.R.string.copy_url_1), adapter.mContext.getString(com.norvanex.modulemain.R.string.copy_account), adapter.mContext.getString(com.norvanex.modulemain.R.string.copy_pw_2)}, new CopyItemListener(this));
    }

}
