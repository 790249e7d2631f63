/*
 * Reacts to a finished extension install by dismissing the tip dialog and branching on the
 * extension id that the VersionCheckCallback holds, reached through outer.outer.outer. The helper
 * add-on id only calls onAddonReady. Each of the other three known ids passes a FRESHFOX
 * HomeActivityEvent to zd.c_2.c().m, reloads the web view, and one second later runs a task that
 * hands the extension to a matching activity method. Any other id gets only the dialog dismissal.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.globalvariable.BaseApplication;

import org.mozilla.geckoview.WebExtension;

class ApplyInstalledExtensionTask implements Runnable {
    final InstallSuccessConsumer outer;
    final WebExtension extension;

    ApplyInstalledExtensionTask(final InstallSuccessConsumer outer, WebExtension extension) {
        this.outer = outer;
        this.extension = extension;
    }

    @Override
    public void run() {
        // The dialog is dismissed before any id check, so it closes even when no branch matches.
        TipDialog.dismiss();
        if (TextUtils.equals(outer.outer.outer.extensionId, "helper-addon@addons.example") ) {
            outer.outer.outer.activity.onAddonReady();
        } else if (TextUtils.equals(outer.outer.outer.extensionId, "user-agent-switcher@addons.example") ) {
            zd.c_2.c().m(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            outer.outer.outer.activity.webView.reload();
            // This is posted on the application handler with a 1000 ms delay, so applyExtension
            // runs after this run returns and after the reload call.
            BaseApplication.getAppContext().getHandler().postDelayed(new ApplyUserAgentTask(this), 1000);
        } else if (TextUtils.equals(outer.outer.outer.extensionId, "{531906d3-e22f-4a6c-a102-8057b88a1a63}") ) {
            zd.c_2.c().m(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            outer.outer.outer.activity.webView.reload();
            // This branch differs from the one above only in the task it posts: ApplyTabStateTask
            // calls applyTabState.
            BaseApplication.getAppContext().getHandler().postDelayed(new ApplyTabStateTask(this), 1000);
        } else if (TextUtils.equals(outer.outer.outer.extensionId, "{5efceaa7-f3a2-4e59-a54b-85319448e305}") ) {
            zd.c_2.c().m(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            outer.outer.outer.activity.webView.reload();
            // This branch uses ApplyDefaultStateTask, which calls applyDefaultState, with the same
            // 1000 ms delay.
            BaseApplication.getAppContext().getHandler().postDelayed(new ApplyDefaultStateTask(this), 1000);
        }
    }
}
