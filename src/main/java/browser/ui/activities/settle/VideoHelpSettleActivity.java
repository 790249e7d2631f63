/*
 * Builds and drives a settings list for the media helper, mostly toggling values kept in
 * PrefsUtils and AppConfig. refreshSettleList assembles the rows from stored preferences on a
 * GeekThreadPools worker. It then moves to the UI thread to install the rows and a click listener
 * that dispatches on each row's id. Tapped rows and choices in the bottom menus lead to another
 * refreshSettleList call, so the rows are rebuilt from the stored values rather than edited in
 * place. The castTargets field is shared by the cast menu and the list builder, and it is narrowed
 * on restricted devices.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ArrayUtils;
import app.util.DeviceInfo;
import app.util.UiHelper;
import browser.ui.activities.settle.base.SimpleListActivity;
import browser.utils.StringUtil;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulemain.R;

import prefs.PrefsUtils;

import java.util.ArrayList;

public class VideoHelpSettleActivity extends SimpleListActivity {

    /**
     * Each label array is indexed by the value that gets stored, so a label's position is the
     * saved value; for example, picking the third entry of playModeLabels stores 2.
     */
    int[] fullModeLabels = {R.string.video_fullmode_0, R.string.video_fullmode_1, R.string.video_fullmode_2};
    /**
     * Entry 0 (choise_to) is saved as -1. A restricted device replaces this field with a
     * three-entry array without touping2, and the replacement stays for the rest of the activity.
     */
    int[] castTargets = {R.string.choise_to, R.string.touping1, R.string.touping3, R.string.touping2};
    int[] playModeLabels = {R.string.playmode_auto_float, R.string.playmode_auto_list, R.string.playmode_auto_hand};
    final String[] speedLabels = {"x1.25", "x1.5", "x1.75", "x2.0", "x3.0", "x4.0"};


    /**
     * 倍速
     */
    private void showSpeedMenu() {
        // The default 3 indexes speedLabels, so an unset preference shows x2.0 as the current
        // speed.
        int current = PrefsUtils.getInt("ONLONGSPEED", 3);
        // The stored index is passed to markSelected with the labels to produce the menu text.
        String[] items = ArrayUtils.markSelected(speedLabels, current);
        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                try {
                    // The chosen index is written both to preferences, which this menu reads next
                    // time, and to AppConfig. If either call throws, the refresh is skipped and
                    // the exception is only printed.
                    PrefsUtils.putInt("ONLONGSPEED", index);
                    AppConfig.getInstance().setLongClickSpeed(index);
                    refreshSettleList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTitle(getString(R.string.longclick_settle));
    }

    /**
     * 投屏目标
     */
    private void showCastTargetMenu() {
        // On restricted devices the fourth target is dropped before the menu is built, so the
        // indexes that can be picked are 0 to 2.
        if (DeviceInfo.isRestricted(context))
            castTargets = new int[]{R.string.choise_to, R.string.touping1, R.string.touping3};
        int saved = PrefsUtils.getInt(PrefsUtils.castTargetKey, -1);
        // -1 means nothing is stored and is shown as entry 0; a saved 2 selects the third label.
        int mapped = (saved == -1) ? 0 : saved;
        String[] items = ArrayUtils.markSelected(StringUtil.fromResIds(castTargets), mapped);
        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // Entry 0 is stored back as -1, so the unset state and picking the first entry
                // read the same. Any other pick stores its index unchanged.
                if (index == 0) {
                    PrefsUtils.putInt(PrefsUtils.castTargetKey, -1);
                    refreshSettleList();
                } else {
                    PrefsUtils.putInt(PrefsUtils.castTargetKey, index);
                    refreshSettleList();
                }
            }
        }).setTitle(getString(R.string.dlna_select));
    }

    /**
     * 播放显示模式
     */
    private void showPlayModeMenu() {
        // The current mode is read from AppConfig rather than PrefsUtils, and the pick is written
        // back there as well.
        String[] items = ArrayUtils.markSelectedRes(playModeLabels, AppConfig.getInstance().getPlayShowMode());
        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                AppConfig.getInstance().setPlayShowMode(index);
                refreshSettleList();
            }
        }).setTitle(getString(R.string.play_show_mode));
    }

    /**
     * 网页模式
     */
    private void showNormalModeMenu() {
        // USERNERSIONv2 defaults to 0, the first of the three full-mode labels; a pick stores its
        // index, 0 to 2.
        String[] items = ArrayUtils.markSelectedRes(fullModeLabels, PrefsUtils.getInt("USERNERSIONv2", 0));
        BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtils.putInt("USERNERSIONv2", index);
                refreshSettleList();
            }
        }).setTitle(getString(R.string.page_normal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.video_player);
    }

    @Override
    protected void refreshSettleList() {
        // The row list is built off the main thread, and all view work is deferred to
        // runOnUiThread below.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                // Keeps castTargets in step with the restriction applied in showCastTargetMenu, so
                // both use the same three-entry array.
                if (DeviceInfo.isRestricted(context))
                    castTargets = new int[]{R.string.choise_to, R.string.touping1, R.string.touping3};
                PrefsUtils.getInt(PrefsUtils.castTargetKey, -1);
                // Id -1 matches no case in the click switch, so tapping the title only triggers a
                // refresh.
                items.add(new SettleActivityBean(-1, getString(R.string.media_helper),
                        SettleAdapter.RowType.MAINTITLE, null));
                // 开关项的值 "0" 表示开启
                boolean mediaHelpEnabled = PrefsUtils.getBoolean("MEDIAHELP", true);
                SettleActivityBean openBean = new SettleActivityBean(410, getString(R.string.media_help_open),
                        SettleAdapter.RowType.SWITCH, mediaHelpEnabled ? "0" : "1");
                openBean.setTextRes(R.string.media_help_top2);
                items.add(openBean);
                // Row 411 is added only while MEDIAHELP is true, so turning row 410 off hides it
                // on the next rebuild.
                if (mediaHelpEnabled) {
                    items.add(new SettleActivityBean(411, getString(R.string.custom_show),
                            SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("MEDIAHELPSHOW", true) ? "0" : "1"));
                }

                // setItems, showList and the listener touch views, so they run on the main thread
                // after the items are built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        // A new listener is attached on every rebuild. It captures this build's
                        // items, so a tapped position maps to the row ids that are shown.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Ignores positions beyond the list this listener captured.
                                if (items != null && items.size() > i) {
                                    int id = items.get(i).getId();
                                    switch (id) {
                                        case 129:
                                            showPlayModeMenu();
                                            break;
                                        case 309:
                                            // Flips the AppConfig flag and notifies the list
                                            // before the common refresh below.
                                            AppConfig.getInstance().setVideoPlayerEnabled(!AppConfig.getInstance().isVideoPlayerEnabled());
                                            notifyChanged();
                                            break;
                                        case 41:
                                            showCastTargetMenu();
                                            break;
                                        case 359:
                                            // Turning the check off needs confirmation. While
                                            // VIDEOCHECK is true, the dialog button flips it to
                                            // false and refreshes. When it is already false, it is
                                            // flipped back to true at once, with no dialog.
                                            if (PrefsUtils.getBoolean("VIDEOCHECK", true)) {
                                                UiHelper.showOkDialog(context, -1, R.string.tip, R.string.close_video_check, new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        PrefsUtils.putBoolean("VIDEOCHECK", !PrefsUtils.getBoolean("VIDEOCHECK", true));
                                                        refreshSettleList();
                                                        return false;
                                                    }
                                                });
                                            } else
                                                PrefsUtils.putBoolean("VIDEOCHECK", !PrefsUtils.getBoolean("VIDEOCHECK", true));

                                            break;
                                        case 305:
                                            showSpeedMenu();
                                            break;
                                        case 125:
                                            showNormalModeMenu();
                                            break;
                                        case 384:
                                            // Each toggle reads with the same default it is stored
                                            // under, so an unset key flips from that default; an
                                            // unset VIDEOPLATBACKGROUD reads true and becomes
                                            // false.
                                            PrefsUtils.putBoolean("VIDEOPLATBACKGROUD", !PrefsUtils.getBoolean("VIDEOPLATBACKGROUD", true));
                                            break;
                                        case 407:
                                            PrefsUtils.putBoolean("USESCROLLCTROLLAUTOHIDE", !PrefsUtils.getBoolean("USESCROLLCTROLLAUTOHIDE", true));
                                            break;
                                        case 99:
                                            // This key defaults to false, so its first tap stores
                                            // true.
                                            PrefsUtils.putBoolean("UP_CTROL_LIGHT_GETURE", !PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false));
                                            break;
                                        case 410:
                                            PrefsUtils.putBoolean("MEDIAHELP", !PrefsUtils.getBoolean("MEDIAHELP", true));
                                            break;
                                        case 411:
                                            PrefsUtils.putBoolean("MEDIAHELPSHOW", !PrefsUtils.getBoolean("MEDIAHELPSHOW", true));
                                            break;
                                    }

                                    // Every in-range tap rebuilds the list, including ids with no
                                    // case, so the switches show the new stored state. For row
                                    // 359, the dialog adds another refresh when it is confirmed.
                                    refreshSettleList();
                                }
                            }
                        });

                    }
                });
            }
        });


    }
}
