/*
 * Shows a settings screen of on/off rows and one choice row, each read from stored preferences or
 * the app config, and writes a new value back when a row is tapped. refreshSettleList builds the
 * rows on a worker pool thread. On the UI thread it hands them to setItems, scrolls to the
 * position passed in the intent, and installs a click listener bound to that row list. Each tap is
 * dispatched on the row id, changes the stored value, and calls refreshSettleList again so the row
 * shows what was just stored. The two bottom-menu methods store the picked index and refresh in
 * the same way.
 */
package browser.ui.activities.settle;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;
import prefs.CacheKeys;
import prefs.ConfigStore;
import prefs.PrefsUtils;
import app.util.ArrayUtils;

import java.util.ArrayList;

public class ObsessionSettleActivity extends SimpleListActivity {
    /**
     * Row position taken from the launching intent, or -1 when the extra is absent; it is read
     * once in onCreate and passed to scrollToPosition on every refresh.
     */
    private int mainMenuIds;
    /**
     * Labels for the three rotation choices. The stored DEVICEDIRECT value indexes this array, and
     * the menu index 0, 1 or 2 selects unspecified, landscape or portrait.
     */
    int[] languageNames =
            {R.string.play_sniff_v_0, R.string.hozizon, R.string.vertical};

    /**
     * Two labels for the fresh-tip menu, indexed by the stored FRESH_TIP value.
     */
    int[] shortLanguageNames = {R.string.fresh_tip_1, R.string.fresh_tip_2};

    /**
     * Shows a bottom menu with the stored FRESH_TIP choice marked. When nothing is stored the
     * default is 1, so the second label is marked; a pick stores its index and rebuilds the list.
     */
    private void showFreshTipMenu() {
        int i = PrefsUtils.getInt(CacheKeys.FRESH_TIP, 1);
        String[] items = ArrayUtils.markSelectedRes(shortLanguageNames, i);
        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtils.putInt(CacheKeys.FRESH_TIP, index);
                refreshSettleList();
            }
        }).setTitle(getString(R.string.fresh_tip));
    }

    private void showDeviceRotateMenu() {
        // The menu only ever writes index 0, 1 or 2, matching the three labels; when nothing is
        // stored it falls back to 0, which means unspecified.
        int i = ConfigStore.getInt("DEVICEDIRECT", 0);
        String[] items = ArrayUtils.markSelectedRes(languageNames, i);

        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                ConfigStore.putInt("DEVICEDIRECT", index);
                // Besides storing the choice, this applies it to the current activity at once. For
                // example, picking index 1 forces landscape immediately; any index other than 1 or
                // 2 clears the forced orientation.
                if (index == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (index == 2) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                notifyChanged();
                // Rebuilds the list so the rotation row's label text follows the new choice.
                refreshSettleList();
            }


        }).setTitle(getString(R.string.device_rotate));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.obsession_settle);
        // Read after super.onCreate and before any refresh runs its UI step, so the first scroll
        // already uses the intent's position.
        mainMenuIds = getIntent().getIntExtra(EXTRA_POSITION, -1);
    }

    @Override
    protected void refreshSettleList() {
        // The rows are built off the main thread; copying them into the shown list, the scroll and
        // the listener setup run on the UI thread.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The rows are built into a fresh list here; the shown list is cleared and refilled
                // from it on the UI thread, so the same list object is reused on every refresh.
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                // Switch items carry "0" when on and "1" when off
                items
                        .add(new SettleActivityBean(-1, getString(R.string.obsession_settle), SettleAdapter.RowType.MAINTITLE, null));
                // Every row id here must match a case label in the click switch below. Example:
                // READMODE defaults to true, so the row value is "0"; a tap stores false, and the
                // refresh then shows "1".
                items
                        .add(new SettleActivityBean(97, getString(R.string.recommended_enter_reading_mode), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("READMODE", true) ? "0" : "1"));
                items
                        .add(new SettleActivityBean(350, getString(R.string.all_toast_use_sys), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("ALLTOASTUSESYS", false) ? "0" : "1"));
                items
                        .add(new SettleActivityBean(360, getString(R.string.hide_plus), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HOMEHIDEVIEW", false) ? "0" : "1"));
                // The row's value text is the label at the stored rotation index, so it reads the
                // same as the entry marked in the rotation menu.
                items.add(new SettleActivityBean(379, getString(R.string.device_rotate), SettleAdapter.RowType.SELECT, getString(languageNames[ConfigStore.getInt("DEVICEDIRECT", 0)])));


                // The coupon row reads as on only when getCouponMode() returns 0.
                items
                        .add(new SettleActivityBean(8, context.getResources().getString(R.string.coupon_detection), SettleAdapter.RowType.SWITCH, AppConfig.getInstance().getCouponMode() == 0 ? "0" : "1"));
                items
                        .add(new SettleActivityBean(493, getString(R.string.qrcode_direct_go), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("QRCODEDIRECTGO", true) ? "0" : "1"));

                items
                        .add(new SettleActivityBean(406, getString(R.string.clear_all_tab), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("CLEATTABKEEPCURRENT", false) ? "0" : "1"));


                items
                        .add(new SettleActivityBean(412, getString(R.string.hide_tieshi), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HIDETIEHI", false) ? "0" : "1"));

                items
                        .add(new SettleActivityBean(427, getString(R.string.show_back), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(CacheKeys.SHOW_BACK, true) ? "0" : "1"));

                items
                        .add(new SettleActivityBean(453, getString(R.string.ne_show_txt), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(CacheKeys.SHOW_TXT, true) ? "0" : "1"));

                items
                        .add(new SettleActivityBean(466, getString(R.string.detect_download), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("DETECTDOWNLOADFILE", true) ? "0" : "1"));

                items
                        .add(new SettleActivityBean(485, getString(R.string.muti_link_single), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("MUTILINKJUSTONE", false) ? "0" : "1"));


                // Handing the rows to the list, scrolling and setting the listener all touch
                // views, so they are posted to the UI thread.
                runOnUiThread(() -> {
                    setItems(items);
                    scrollToPosition(mainMenuIds);
                    // The listener is installed again on every refresh, so it captures this
                    // refresh's items list; click positions are looked up in that list.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // A position outside the list returns early, without storing anything
                            // or refreshing.
                            if (items == null || items.size() <= position) {
                                return;
                            }
                            int id = items.get(position).getId();
                            // Rows with no matching case, such as the title row with id -1, change
                            // nothing but still reach the refresh at the end.
                            switch (id) {
                                case 8:
                                    // Passes whether the current mode is nonzero; the row above
                                    // shows on only while the mode is 0.
                                    AppConfig.getInstance().setCouponMode(AppConfig.getInstance().getCouponMode() != 0);
                                    break;
                                case 379:
                                    // The menu stores its pick and refreshes by itself. The
                                    // refresh at the end of this handler also runs now, before any
                                    // choice is made.
                                    showDeviceRotateMenu();
                                    break;
                                case 97:
                                    PrefsUtils.putBoolean("READMODE", !PrefsUtils.getBoolean("READMODE", true));
                                    // After the flip, a RELOADHOME event is posted on the default
                                    // EventBus so its subscribers can reload the home screen; the
                                    // hide-view toggle under case 360 does the same.
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                                    break;
                                case 493:
                                    PrefsUtils
                                            .putBoolean("QRCODEDIRECTGO", !PrefsUtils.getBoolean("QRCODEDIRECTGO", true));
                                    break;
                                case 412:
                                    PrefsUtils.putBoolean("HIDETIEHI", !PrefsUtils.getBoolean("HIDETIEHI", false));
                                    // Besides flipping HIDETIEHI, this calls notifyChanged, as the
                                    // rotation menu does.
                                    notifyChanged();
                                    break;
                                case 350:
                                    PrefsUtils.putBoolean("ALLTOASTUSESYS", !PrefsUtils.getBoolean("ALLTOASTUSESYS", false));
                                    break;
                                case 406:
                                    PrefsUtils.putBoolean("CLEATTABKEEPCURRENT", !PrefsUtils.getBoolean("CLEATTABKEEPCURRENT", false));
                                    break;
                                case 360:
                                    PrefsUtils.putBoolean("HOMEHIDEVIEW", !PrefsUtils.getBoolean("HOMEHIDEVIEW", false));
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.RELOADHOME));
                                    break;
                                case 447:
                                    showFreshTipMenu();
                                    break;
                                case 427:
                                    PrefsUtils
                                            .putBoolean(CacheKeys.SHOW_BACK, !PrefsUtils.getBoolean(CacheKeys.SHOW_BACK, true));
                                    break;
                                case 453:
                                    PrefsUtils
                                            .putBoolean(CacheKeys.SHOW_TXT, !PrefsUtils.getBoolean(CacheKeys.SHOW_TXT, true));
                                    break;
                                case 466:
                                    PrefsUtils
                                            .putBoolean("DETECTDOWNLOADFILE", !PrefsUtils.getBoolean("DETECTDOWNLOADFILE", true));
                                    break;
                                case 485:
                                    PrefsUtils
                                            .putBoolean("MUTILINKJUSTONE", !PrefsUtils.getBoolean("MUTILINKJUSTONE", false));
                                    break;
                            }

                            // Rebuilds every row from the stored values, so the tapped row shows
                            // its new state and the click listener is rebound to the new list.
                            refreshSettleList();
                        }
                    });
                });
            }
        });
    }
}
