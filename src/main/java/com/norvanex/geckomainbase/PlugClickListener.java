/*
 * Runs when a plug icon in PlugRecycleView is tapped, with the flags and items captured when the
 * row was bound. It checks conditions in a fixed order, and each check may stop the click early.
 * First comes a whitelist tip, then an optional edit tip, then an incognito guard that offers the
 * plug detail page, then a lazy GeckoRuntime start while a video view is visible. Only after those
 * does it run the plug's menu action. A run sets the AppConfig plug-clicking flag, which
 * ResetRunnable clears 500 ms later.
 */
package com.norvanex.geckomainbase;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.beans.PlugStatusList;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppConfig;

import app.util.ToastUtil;
import app.util.UiHelper;

import org.mozilla.geckoview.GeckoRuntime;

import menu.MenuModel;

class PlugClickListener implements View.OnClickListener {
    final PlugRecycleView.PlugAdapter adapter;
    final boolean showWhiteTell;
    final boolean showEditTip;
    final PlugStatusList item;
    final MenuModel.MenuItem2 menuItem;
    final int position;

    PlugClickListener(PlugRecycleView.PlugAdapter adapter, boolean showWhiteTell, boolean showEditTip, PlugStatusList item, MenuModel.MenuItem2 menuItem, int position) {
        this.adapter = adapter;
        this.showWhiteTell = showWhiteTell;
        this.showEditTip = showEditTip;
        this.item = item;
        this.menuItem = menuItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Status 1 from binding. The tip dialog replaces the action, so the method returns without
        // running the plug.
        if (showWhiteTell) {
            adapter.getRecycleView().hideResideMenu();
            UiHelper.showDialog(adapter.context, -1, com.norvanex.modulewebgecko.R.string.tip, com.norvanex.modulewebgecko.R.string.whitetell, new WhiteTellListener(this));
            return;
        }

        // Status 2 from binding. The tip is shown but there is no return, so the click goes on to
        // the checks below.
        if (showEditTip) {
            UiHelper.showDialog(adapter.context, -1, com.norvanex.modulewebgecko.R.string.tip, com.norvanex.modulemain.R.string.please_edit_plug, new PleaseEditListener(this));
        }

        // This is the exact opposite of the condition under which binding computes the two tips.
        // The tip flags are therefore always false whenever this branch runs.
        if (!adapter.getRecycleView().homePage && !item.isAllowPrivate() && BaseApplication.getAppContext().isOpenIncognitog() > 0) {
            adapter.getRecycleView().hideResideMenu();
            UiHelper.showDialog(adapter.context, -1, com.norvanex.modulemain.R.string.tip, com.norvanex.modulemain.R.string.plug_wait_runing, new ConfirmClickListener(this));
            return;
        }
        try {
            // If the context is not a MainBaseActivity, the cast throws, the catch logs it, and
            // the click continues to the action below.
            MainBaseActivity mainBaseActivity = (MainBaseActivity) adapter.context;
            View videoView = mainBaseActivity.getVideoView();
            // With a visible video view and no runtime yet, the runtime is started instead of
            // running the plug. RuntimeInitRunnable is posted 2000 ms later, under a wait dialog.
            if (videoView != null && videoView.getVisibility() == View.VISIBLE && mainBaseActivity.geckoRuntime == null) {
                WaitDialog.show((AppCompatActivity) adapter.context, mainBaseActivity.getString(R.string.home_trans_2));
                adapter.getRecycleView().hideResideMenu();
                mainBaseActivity.initGeckoRuntime((GeckoRuntime) com.norvanex.modulebase.globalvariable.BaseApplication.getAppContext().getCeckoRuntime());
                com.norvanex.modulebase.globalvariable.BaseApplication.getAppContext().getHandler().postDelayed(new RuntimeInitRunnable(this), 2000);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disabled plugs only show a toast. Enabled ones run their action, then the reset is
        // scheduled and the side menu closed.
        if (item.isEnabled()) {
            menuItem.getAction().click();
            AppConfig.getInstance().setPlugClicking(true);
            BaseApplication.getAppContext().getHandler().postDelayed(new ResetRunnable(this), 500);
            adapter.getRecycleView().hideResideMenu();
        } else {
            ToastUtil.show(adapter.context.getString(com.norvanex.modulemain.R.string.norespond));
        }
    }

}
