/*
 * Settings screen for the HULIANSERVICE sync service, built on SimpleListActivity. While the pref
 * is off, the screen shows a guide header and an empty list, and a row tap only copies a fixed
 * text to the clipboard. While it is on, refreshSettleList builds a title, switches, a frequency
 * row, a divider and per-content switches on a pool thread, then sets them on the UI thread. Taps
 * dispatch on the row id: most ids flip a pref, 345 asks for a minute count, and 342 confirms
 * turning the service off.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ClipboardUtils;
import app.util.ToastUtil;
import app.util.UiHelper;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.modulefunc.utils.ConfigKeys;
import com.norvanex.modulemain.R;

import prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class YunSettleActivity extends SimpleListActivity {

    /**
     * Guide header, created at startup only when the service is off, or later when it is switched
     * off; the same view is reused so it is attached at most once.
     */
    private View hulianGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.hulian_service);
        if (!PrefsUtils.getBoolean("HULIANSERVICE", false)) {
            hulianGuideView = getLayoutInflater().inflate(R.layout.view_hulianyindao, null);
            listView.addHeaderView(hulianGuideView);
        }
    }


    @Override
    protected void refreshSettleList() {
        // Each rebuild reads prefs on a pool thread, hands its rows to the UI thread, and also
        // replaces the list's item click listener with a new one.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Rows are built into a fresh local list here and copied into the shared list on
                // the UI thread; with the service off it stays empty.
                final ArrayList<SettleActivityBean> items = new ArrayList<>();

                if (PrefsUtils.getBoolean("HULIANSERVICE", false)) {

                    ///// 通用
                    items.add(new SettleActivityBean(-1, getString(R.string.hulian_service), SettleAdapter.RowType.MAINTITLE, null));
                    // A switch shows "0" when its pref is true and "1" when false. This row sits
                    // inside the HULIANSERVICE-true branch, so its default of true never takes
                    // effect here.
                    items.add(new SettleActivityBean(342, getString(R.string.open_service), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE", true) ? "0" : "1"));
                    items.add(new SettleActivityBean(344, getString(R.string.open_show_ball), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE_XUANFU", true) ? "0" : "1"));
                    // The value text is the stored minute count plus a suffix; with nothing
                    // stored, the default 5 is shown.
                    items.add(new SettleActivityBean(345, getString(R.string.upload_fenquency), SettleAdapter.RowType.SELECT, PrefsUtils.getInt("HULIANSERVICE_FREQ", 5) + "分钟一次"));

                    // Title and divider rows use id -1, which matches no case in the tap switch.
                    items.add(new SettleActivityBean(-1, getString(R.string.syc_content), SettleAdapter.RowType.SBLIT, ""));

                    items.add(new SettleActivityBean(346, getString(R.string.lightappsettle), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE_HOMEICON", true) ? "0" : "1"));
                    items.add(new SettleActivityBean(347, getString(R.string.yjcollect), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE_BOOKMARK", true) ? "0" : "1"));
                    items.add(new SettleActivityBean(348, getString(R.string.newpage_settle), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE_TABS", true) ? "0" : "1"));
                    items.add(new SettleActivityBean(349, getString(R.string.cl3), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HULIANSERVICE_HISTORY", true) ? "0" : "1"));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // With the service off, a tap copies the fixed text to the
                                // clipboard and shows a toast, then returns before any rebuild.
                                if (!PrefsUtils.getBoolean("HULIANSERVICE", false)) {
                                    ClipboardUtils.copyToClipboardLabeled(context, "f.browser.example");
                                    ToastUtil.show(getString(R.string.hulian_copy));
                                    return;
                                }
                                SettleActivityBean settleActivityBean = null;
                                try {
                                    // Any exception from the adapter lookup or the cast ends the
                                    // tap without handling or rebuilding.
                                    settleActivityBean = (SettleActivityBean) parent.getAdapter().getItem(position);
                                } catch (Exception e) {
                                    return;
                                }
                                // These ids match those assigned in the list build above; an id
                                // with no case, such as -1, goes straight to the rebuild at the
                                // end.
                                switch (settleActivityBean.getId()) {
                                    case 342:
                                        UiHelper.showOkDialog(context, -1, R.string.tip, R.string.cloe_hulian_tip, new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // The pref is cleared before the header check. The
                                                // header is created if the screen opened with the
                                                // service on, and it is added only when it has no
                                                // parent, so confirming twice doesn't attach it
                                                // twice.
                                                PrefsUtils.putBoolean("HULIANSERVICE", false);
                                                if (hulianGuideView == null) {
                                                    hulianGuideView = getLayoutInflater().inflate(R.layout.view_hulianyindao, null);
                                                }
                                                if (hulianGuideView.getParent() == null) {
                                                    listView.addHeaderView(hulianGuideView);
                                                }
                                                // The pref is cleared before refreshSettleList, so the
                                                // rebuild finds it false and leaves the list empty.
                                                ApiClient.getInstance().reportLogout(ConfigKeys.LOGOUT_KEY);
                                                refreshSettleList();
                                                // A sticky event stays stored for later subscribers,
                                                // but EventBus keeps only the latest sticky event
                                                // per class, so a later "28" event replaces this
                                                // "27" one.
                                                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "27"));
                                                return false;
                                            }
                                        });
                                        // The dialog doesn't block, so the rebuild at the end of
                                        // this handler runs at once with the service still on;
                                        // confirming triggers a second rebuild.
                                        break;
                                    case 344:
                                        // The flip uses the same default of true as the row build,
                                        // so an unset pref becomes false on the first tap.
                                        PrefsUtils.putBoolean("HULIANSERVICE_XUANFU", !PrefsUtils.getBoolean("HULIANSERVICE_XUANFU", true));
                                        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "28"));
                                        break;
                                    case 345:
                                        InputDialog.show((AppCompatActivity) context,
                                                        context.getString(R.string.tip),
                                                        getString(R.string.input_time_hulian))
                                                .setOkButton(getString(R.string.start_use), new OnInputDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v, String inputText) {
                                                        try {

                                                            // Only a positive whole number is stored: "10" saves
                                                            // 10 and rebuilds, while "0", "-3" or non-numeric
                                                            // text fall through to return true and store
                                                            // nothing.
                                                            int h = Integer.parseInt(inputText);
                                                            if (h > 0) {
                                                                PrefsUtils.putInt("HULIANSERVICE_FREQ", h);
                                                                refreshSettleList();
                                                                return false;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return true;
                                                    }
                                                }).setInputText("" + PrefsUtils.getInt("HULIANSERVICE_FREQ", 5))
                                                .setInputInfo(new InputInfo()
                                                        .setInputType(InputType.TYPE_CLASS_NUMBER));
                                        break;
                                    case 346:
                                        // The content switches flip with a default of true and
                                        // post no event; only the shared rebuild below shows the
                                        // new value.
                                        PrefsUtils.putBoolean("HULIANSERVICE_HOMEICON", !PrefsUtils.getBoolean("HULIANSERVICE_HOMEICON", true));
                                        break;
                                    case 347:
                                        PrefsUtils.putBoolean("HULIANSERVICE_BOOKMARK", !PrefsUtils.getBoolean("HULIANSERVICE_BOOKMARK", true));
                                        break;
                                    case 348:
                                        PrefsUtils.putBoolean("HULIANSERVICE_TABS", !PrefsUtils.getBoolean("HULIANSERVICE_TABS", true));
                                        break;
                                    case 349:
                                        PrefsUtils.putBoolean("HULIANSERVICE_HISTORY", !PrefsUtils.getBoolean("HULIANSERVICE_HISTORY", true));
                                        break;
                                }
                                // This runs after every case that gets past the checks above,
                                // including 342 and 345 before their dialogs are answered.
                                refreshSettleList();
                            }
                        });
                    }
                });
            }
        });

    }

}
