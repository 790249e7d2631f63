/*
 * Handles taps in the font menu. Every tap first turns FONTESETTLE_POWER off, then resets to the
 * default font, opens the local picker, or shows a loading tip and starts FontInstallRunnable on
 * the thread pool with that tip.
 */
package browser.ui.activities.settle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ArrayUtils;
import util.JsSyncHelper;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.TipDialog;

import prefs.ConfigStore;
import prefs.FeatureSwitch;

/**
 * Index 0 resets to the default font, 1 opens the local picker, and any higher index installs
 * fontNames[index].
 */
class FontMenuClickListener implements OnMenuItemClickListener {
    final WebSettleActivity activity;
    final String[] fontNames;

    FontMenuClickListener(WebSettleActivity webSettleActivity, String[] fontNames) {
        this.activity = webSettleActivity;
        this.fontNames = fontNames;
    }

    @Override
    public void onClick(String text, int index) {
        ConfigStore.putBoolean("FONTESETTLE_POWER", false);
        if (index == 0) {
            FeatureSwitch.putString("FONTABOT", "");
            FeatureSwitch.putString("UP_CHINAFONTNAME", "");
            this.activity.refreshSettleList();
            this.activity.notifyChanged();
        } else if (index == 1) {
            // The picker opens only when checkPermission returns false; otherwise this tap does
            // nothing more.
            if (!JsSyncHelper.checkPermission(this.activity)) {
                this.activity.selectLocalFont();
            }
        } else {
            // FONTABOT is cleared and the .woff file beside the font path is deleted before the
            // worker starts, so the install begins with no web-font value or file left from
            // before.
            FeatureSwitch.putString("FONTABOT", "");
            TipDialog tipDialog = TipDialog.build((AppCompatActivity) this.activity.context);
            tipDialog.setMessage("loading...");
            // The tip's display time is capped at 60000 ms, even if the worker has not finished by
            // then.
            tipDialog.setTipTime(60000);
            ArrayUtils.deleteFile(JsSyncHelper.getFontPath().replace(".ttf", ".woff"));
            tipDialog.show();
            GeekThreadPools.executeWithGeekThreadPool(new FontInstallRunnable(this, index, tipDialog));
        }
    }
}
