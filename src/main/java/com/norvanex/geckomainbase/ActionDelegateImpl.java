/*
 * Connects a web extension's toolbar action to the activity. Showing the action menu stores the
 * menu's session and builds the popup on the UI thread. Opening a URL from the popup closes it and
 * opens the URL in a new tab, and that tab's session is returned to GeckoView.
 */
package com.norvanex.geckomainbase;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdManager;

import ui.ActionMenu;

import org.mozilla.geckoview.TabSession;
import org.mozilla.geckoview.WebExtension;

class ActionDelegateImpl implements ActionMenu.ActionListener {
    final MainBaseActivity activity;
    final WebExtension.Action action;
    final WebExtension extension;

    ActionDelegateImpl(final MainBaseActivity activity, final WebExtension.Action action, final WebExtension extension) {
        this.activity = activity;
        this.action = action;
        this.extension = extension;
    }

    @Override
    public void onShow(@NonNull final ActionMenu menu) {
        // This is stored before the popup task is posted, because ShowActionPopupTask reads
        // popupSession from the activity when it runs.
        activity.popupSession = (TabSession) menu.getSession();
        activity.runOnUiThread(new ShowActionPopupTask(this, menu));
    }

    @Nullable
    @Override
    public Object onOpenUrl(@Nullable final Object popupResult, @NonNull final String url) {
        if (activity.actionPopup != null) {
            activity.actionPopup.dismiss();
        }
        new StringBuilder().append(System.currentTimeMillis()).append("");
        // The tab manager gets the URL behind a custom scheme prefix, not as it was given.
        String newUrl = "newyjpage://url=" + url;
        // SelectPageCallback selects the new tab once the tab manager reports it.
        AdManager tab = activity.getTabManager().openTab((Activity) activity.context, newUrl, -1, new SelectPageCallback(this), false);
        TabSession session = (TabSession) tab.getSession();
        return session;
    }
}
