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
 * fontNames[i].
 */
class FontMenuClickListener implements OnMenuItemClickListener {
    final WebSettleActivity activity;
    final String[] fontNames;

    FontMenuClickListener(WebSettleActivity webSettleActivity, String[] strArr) {
        this.activity = webSettleActivity;
        this.fontNames = strArr;
    }

    @Override
    public void onClick(String str, int i) {
        ConfigStore.putBoolean("FONTESETTLE_POWER", false);
        if (i == 0) {
            FeatureSwitch.putString("FONTABOT", "");
            FeatureSwitch.putString("UP_CHINAFONTNAME", "");
            this.activity.refreshSettleList();
            this.activity.notifyChanged();
        } else if (i == 1) {
            // The picker opens only when checkPermission returns false.
            if (!JsSyncHelper.checkPermission(this.activity)) {
                this.activity.selectLocalFont();
            }
        } else {
            FeatureSwitch.putString("FONTABOT", "");
            TipDialog build = TipDialog.build((AppCompatActivity) this.activity.context);
            build.setMessage("loading...");
            // 60000 ms caps how long the tip stays up if nothing dismisses it.
            build.setTipTime(60000);
            // Deletes the .woff beside the font path, e.g. a path ending font.ttf gives font.woff.
            ArrayUtils.deleteFile(JsSyncHelper.getFontPath().replace(".ttf", ".woff"));
            build.show();
            GeekThreadPools.executeWithGeekThreadPool(new FontInstallRunnable(this, i, build));
        }
    }
}
