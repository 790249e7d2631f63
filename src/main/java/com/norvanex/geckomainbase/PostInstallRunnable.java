/*
 * Runs after a dialog-driven install succeeds. It dismisses the dialog, then branches on the
 * extensionId held by FoxVersionCallback, three parents up. The fixed addon id opens at once. Each
 * of the other three known ids posts a FRESHFOX event, reloads the activity's webView and
 * schedules its delayed open runnable one second later. Any other id gets only the dismissal.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import org.mozilla.geckoview.WebExtension;

class PostInstallRunnable implements Runnable {
    final InstallSuccessConsumer parent;
    final WebExtension extension;

    PostInstallRunnable(InstallSuccessConsumer parent, WebExtension extension) {
        this.parent = parent;
        this.extension = extension;
    }

    public void run() {
        // TipDialog.dismiss is called first, so the dialog closes on every branch, including an
        // unknown id.
        TipDialog.dismiss();
        // The addon path opens directly, without an event, reload or delay.
        if (TextUtils.equals(parent.parent.parent.extensionId, "addon.author@mail.example")) {
            parent.parent.parent.activity.openAddonExtension();
        } else if (TextUtils.equals(parent.parent.parent.extensionId, "user-agent-switcher@ktllq.cn")) {
            // The event, then the reload, then a delayed open; the open waits one second after the
            // reload is started.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            parent.parent.parent.activity.webView.reload();
            //延时
            BaseApplication.getAppContext().getHandler().postDelayed(new DelayedOpenUserAgentRunnable(this), 1000);
        } else if (TextUtils.equals(parent.parent.parent.extensionId, "{531906d3-e22f-4a6c-a102-8057b88a1a63}")) {

            // Same sequence for the fox extension's id: FRESHFOX event, webView reload, then
            // DelayedOpenFoxRunnable after one second.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            parent.parent.parent.activity.webView.reload();
            //延时
            BaseApplication.getAppContext().getHandler().postDelayed(new DelayedOpenFoxRunnable(this), 1000);
        } else if (TextUtils.equals(parent.parent.parent.extensionId, "{5efceaa7-f3a2-4e59-a54b-85319448e305}")) {
            // Same sequence for the default extension's id, ending in DelayedOpenDefaultRunnable.
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            parent.parent.parent.activity.webView.reload();
            //延时
            BaseApplication.getAppContext().getHandler().postDelayed(new DelayedOpenDefaultRunnable(this), 1000);
        }
    }
}
