/*
 * Builds and handles the video player settings screen, a list of rows each tagged with a numeric
 * id and backed by a stored preference or an AppConfig value. refreshSettleList builds the rows
 * on a background pool thread, then copies them into the shared items on the UI thread, binds them and installs a click
 * listener that switches on the row id. A click either flips a boolean preference directly or
 * opens a bottom menu or dialog whose callback stores the choice. Every path ends by calling
 * refreshSettleList again, so the list is always rebuilt from storage rather than patched. The
 * fromPlayer flag, read in onCreate, decides which rows appear.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;
import browser.utils.StringUtil;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.utils.AppConfig;

import custom.AppLinks;

import app.util.ArrayUtils;
import app.util.DeviceInfo;
import app.util.UiHelper;

import prefs.PrefsUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * List of settings rows. Switch rows carry "0" when the setting is on and "1" when it is off.
 * Select rows carry the text of the current choice.
 */
public class VideoExoSettleActivity extends SimpleListActivity {
    /**
     * True only when the launching intent carried "from" = "player". It hides the master switch
     * and play-mode rows and adds the extra switch section and the two link buttons.
     */
    private boolean fromPlayer;

    /**
     * Choices for the USERNERSIONv2 preference, which stores the position in this array.
     */
    int[] fullModeItems = new int[]{com.norvanex.modulemain.R.string.video_fullmode_0, com.norvanex.modulemain.R.string.video_fullmode_1, com.norvanex.modulemain.R.string.video_fullmode_2};

    /**
     * Cast targets, indexed by the DLNA_CAST_KEY preference. Position 0 is the "no choice" entry,
     * stored as -1. When casting is restricted, the field is replaced by a copy without the last
     * entry, and that copy stays for the rest of the activity's life.
     */
    int[] castItems = new int[]{com.norvanex.modulemain.R.string.choise_to, com.norvanex.modulemain.R.string.touping1, com.norvanex.modulemain.R.string.touping3, com.norvanex.modulemain.R.string.touping2};

    /**
     * Indexed directly by AppConfig's play show mode, so that value must stay within 0 to 2.
     */
    int[] playModeItems = new int[]{com.norvanex.modulemain.R.string.playmode_auto_float, com.norvanex.modulemain.R.string.playmode_auto_list, com.norvanex.modulemain.R.string.playmode_auto_hand};

    /**
     * ONLONGSPEED stores a position in this array, not the text. The default of 3 means "x2.0".
     */
    final String[] speedItems = new String[]{"x1.25", "x1.5", "x1.75", "x2.0", "x3.0", "x4.0"};

    /**
     * Shared by the tap and long-tap close settings. Both stored indexes must be 0 or 1.
     */
    int[] closeModeItems = new int[]{com.norvanex.modulemain.R.string.video_settle_0, com.norvanex.modulemain.R.string.video_settle_1};

    /**
     * Opens the long-press speed menu with the current entry marked. The chosen index is written
     * both to the preference and to AppConfig, so the running config and storage agree without a
     * restart.
     */
    private void showSpeedMenu() {
        int currentMode = PrefsUtils.getInt("ONLONGSPEED",3);
        String[] strs = ArrayUtils.markSelected(speedItems,currentMode);
        BottomMenu.show((AppCompatActivity) context, strs, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                try {
                    PrefsUtils.putInt("ONLONGSPEED",  index);
                    AppConfig.getInstance().setLongClickSpeed(index);
                    refreshSettleList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTitle(getString(com.norvanex.modulemain.R.string.longclick_settle));
    }

    /**
     * Drops the last cast option before building the menu when the device is restricted, so it
     * cannot be picked here.
     */
    private void showCastMenu() {
        if (DeviceInfo.isRestricted(context)) {
            castItems = new int[]{com.norvanex.modulemain.R.string.choise_to, com.norvanex.modulemain.R.string.touping1, com.norvanex.modulemain.R.string.touping3};
        }

        // A stored -1 means nothing chosen. It is shown as entry 0, the "no choice" label, so the
        // marker always lands on a valid item.
        int index = PrefsUtils.getInt(PrefsUtils.DLNA_CAST_KEY, -1);
        if (index == -1) index = 0;
        String[] strsCast = ArrayUtils.markSelected(StringUtil.fromResIds(castItems), index);
        BottomMenu.show((AppCompatActivity) context, strsCast, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // Picking the "no choice" entry stores -1 rather than 0. A stored 0 therefore
                // never comes from this menu.
                if (index == 0) {
                    PrefsUtils.putInt(PrefsUtils.DLNA_CAST_KEY, -1);
                    refreshSettleList();
                    return;
                }
                PrefsUtils.putInt(PrefsUtils.DLNA_CAST_KEY, index);
                refreshSettleList();
            }
        }).setTitle(getString(com.norvanex.modulemain.R.string.dlna_select));
    }

    /**
     * Opens the play show mode menu. Current and new values go through AppConfig rather than
     * PrefsUtils.
     */
    private void showPlayModeMenu() {
        int currentMode = AppConfig.getInstance().getPlayShowMode();
        String[] strs2 = ArrayUtils.markSelectedRes(playModeItems, currentMode);
        BottomMenu.show((AppCompatActivity) context, strs2, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                AppConfig.getInstance().setPlayShowMode(index);
                refreshSettleList();
            }
        }).setTitle(getString(com.norvanex.modulemain.R.string.play_show_mode));
    }

    /**
     * Opens the menu for the USERNERSIONv2 preference (default 0) and stores the chosen index as
     * is.
     */
    private void showFullModeMenu() {
        int currentMode = PrefsUtils.getInt("USERNERSIONv2", 0);
        String[] strs = ArrayUtils.markSelectedRes(fullModeItems, currentMode);
        BottomMenu.show((AppCompatActivity) context, strs, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtils.putInt("USERNERSIONv2", index);
                refreshSettleList();
            }
        }).setTitle(getString(com.norvanex.modulemain.R.string.page_normal));
    }

    /**
     * Sets the title and reads the "from" extra. TextUtils.equals accepts a null extra, which
     * leaves fromPlayer false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(com.norvanex.modulemain.R.string.video_player);
        String from = getIntent().getStringExtra("from");
        this.fromPlayer = TextUtils.equals(from, "player");
    }


    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
        // Rows are collected in a local list here and copied into the shared list on the UI
        // thread, so the adapter bound earlier keeps pointing at the same shared list object.
        final ArrayList<SettleActivityBean> items = new ArrayList<>();
        // Applies the same restriction as showCastMenu, because the row below may be built before
        // that menu is ever opened.
        if (DeviceInfo.isRestricted(context))
            castItems = new int[]{com.norvanex.modulemain.R.string.choise_to, com.norvanex.modulemain.R.string.touping1, com.norvanex.modulemain.R.string.touping3};

        // Same -1-to-0 mapping as the cast menu. A stored index can still exceed the shortened
        // array, which the try block further down handles.
        int m3uCastIndex = PrefsUtils.getInt(PrefsUtils.DLNA_CAST_KEY, -1);
        if (m3uCastIndex == -1) m3uCastIndex = 0;

        items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.movie_mode_0), SettleAdapter.RowType.MAINTITLE, null));
        // With the player disabled, only the section title is added, plus the master switch unless
        // fromPlayer is set. Every other row depends on this flag.
        boolean scroll = AppConfig.getInstance().isVideoPlayerEnabled();
        SettleActivityBean scrollM = new SettleActivityBean(309, getString(com.norvanex.modulemain.R.string.open_video_2), SettleAdapter.RowType.SWITCH, AppConfig.getInstance().isVideoPlayerEnabled() ? "0" : "1");
        scrollM.setTextRes(com.norvanex.modulemain.R.string.tui_video_into);
        if (!fromPlayer)
            items.add(scrollM);
        // Used directly as an index into speedItems. The default 3 shows "x2.0".
        int longCastIndex = PrefsUtils.getInt("ONLONGSPEED", 3);
        if (scroll) {
            if (!fromPlayer)
                items.add(new SettleActivityBean(129, getString(com.norvanex.modulemain.R.string.play_show_mode), SettleAdapter.RowType.SELECT, getString(playModeItems[AppConfig.getInstance().getPlayShowMode()])));

            items.add(new SettleActivityBean(305, getString(com.norvanex.modulemain.R.string.longclick_settle), SettleAdapter.RowType.SELECT, speedItems[longCastIndex]));
            // On a restricted device a stored index of 3 overruns the three-item array. The catch
            // then shows entry 0 instead, so the row never fails to appear.
            try {
                items.add(new SettleActivityBean(41, context.getResources().getString(com.norvanex.modulemain.R.string.dlna_select), SettleAdapter.RowType.SELECT, getString(castItems[m3uCastIndex])));
            } catch (Exception e) {
                e.printStackTrace();
                items.add(new SettleActivityBean(41, context.getResources().getString(com.norvanex.modulemain.R.string.dlna_select), SettleAdapter.RowType.SELECT, getString(castItems[0])));
            }
            items.add(new SettleActivityBean(359, getString(com.norvanex.modulemain.R.string.video_check), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("VIDEOCHECK", true) ? "0" : "1"));
            // Shown as the stored number of seconds plus "s". With nothing stored this reads
            // "10s".
            items.add(new SettleActivityBean(395, getString(com.norvanex.modulemain.R.string.quick_speed), SettleAdapter.RowType.SELECT, PrefsUtils.getInt("QUICKSPEED", 10) + "s"));
            // Section divider with id -1. Clicks on ids of -1 match no case and only trigger the
            // refresh.
            items.add(new SettleActivityBean(-1, context.getResources().getString(com.norvanex.modulemain.R.string.float_window), SettleAdapter.RowType.SBLIT, ""));
            items.add(new SettleActivityBean(99, getString(com.norvanex.modulemain.R.string.scroll_light), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false) ? "0" : "1"));
            items.add(new SettleActivityBean(407, getString(com.norvanex.modulemain.R.string.hide_float_control), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("USESCROLLCTROLLAUTOHIDE", true) ? "0" : "1"));
            // Tap close mode defaults to index 0, while the long-tap row below defaults to 1. Both
            // read closeModeItems, which has two entries.
            items.add(new SettleActivityBean(451, getString(com.norvanex.modulemain.R.string.video_settle_2), SettleAdapter.RowType.SELECT, getString(closeModeItems[PrefsUtils.getInt("VIDEOCLOSEONTAP",0)])));
            items.add(new SettleActivityBean(452, getString(com.norvanex.modulemain.R.string.video_settle_3), SettleAdapter.RowType.SELECT, getString(closeModeItems[PrefsUtils.getInt("VIDEOCLOSEONLONGTAP",1)])));
            // The switch section and legal buttons exist only when opened from the player. Each
            // switch maps to PLAY_1 through PLAY_5, all on by default.
            if (fromPlayer) {
                items.add(new SettleActivityBean(-1, "解码", SettleAdapter.RowType.SBLIT, ""));
                items.add(new SettleActivityBean(454, "尝试硬件解码", SettleAdapter.RowType.SWITCH,  PrefsUtils.getBoolean("PLAY_1", true) ? "0" : "1"));
                items.add(new SettleActivityBean(455, "修正长宽比", SettleAdapter.RowType.SWITCH,  PrefsUtils.getBoolean("PLAY_2", true) ? "0" : "1"));
                items.add(new SettleActivityBean(456, "校准播放位置", SettleAdapter.RowType.SWITCH,  PrefsUtils.getBoolean("PLAY_3", true) ? "0" : "1"));
                items.add(new SettleActivityBean(457, "CPU核心限制", SettleAdapter.RowType.SWITCH,  PrefsUtils.getBoolean("PLAY_4", true) ? "0" : "1"));
                items.add(new SettleActivityBean(458, "去交错", SettleAdapter.RowType.SWITCH,  PrefsUtils.getBoolean("PLAY_5", true) ? "0" : "1"));

                items.add(new SettleActivityBean(-1, "法律信息", SettleAdapter.RowType.SBLIT, ""));
                items.add(new SettleActivityBean(459, "服务条款", SettleAdapter.RowType.BUTTOM, ""));
                items.add(new SettleActivityBean(460, "隐私政策", SettleAdapter.RowType.BUTTOM, ""));
            }
        }

        // Binding and the listener must run on the UI thread, because the list was filled on a
        // pool thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setItems(items);
                showList();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against a position that does not exist in the list.
                        if (items != null && items.size() > position) {
                            // Dispatches on the row id rather than the position, since the set of
                            // rows changes with fromPlayer and the player switch.
                            switch (((SettleActivityBean) items.get(position)).getId()) {
                                case 125:
                                    showFullModeMenu();
                                    break;
                                case 305:
                                    showSpeedMenu();
                                    break;

                                case 41:
                                    showCastMenu();
                                    break;
                                case 99:
                                    // Boolean rows only flip the stored value. The refresh after
                                    // the switch then redraws the row with its new "0"/"1" state.
                                    PrefsUtils.putBoolean("UP_CTROL_LIGHT_GETURE", !PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false));
                                    break;
                                case 309:
                                    // The master switch adds or removes most rows.
                                    // notifyChanged is called before the list is rebuilt.
                                    AppConfig.getInstance().setVideoPlayerEnabled(!AppConfig.getInstance().isVideoPlayerEnabled());
                                    notifyChanged();
                                    break;
                                case 129:
                                    showPlayModeMenu();
                                    break;
                                case 384:
                                    PrefsUtils.putBoolean("VIDEOPLATBACKGROUD",!PrefsUtils.getBoolean("VIDEOPLATBACKGROUD", true));
                                    break;
                                case 359:
                                    // Turning video check off first needs a confirming dialog, and
                                    // the flag is flipped only from its button callback. Turning
                                    // it on flips it at once.
                                    if(PrefsUtils.getBoolean("VIDEOCHECK",true)){
                                        UiHelper.showOkDialog(context,-1,com.norvanex.modulemain.R.string.tip,com.norvanex.modulemain.R.string.close_video_check, new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                PrefsUtils.putBoolean("VIDEOCHECK",!PrefsUtils.getBoolean("VIDEOCHECK", true));
                                                refreshSettleList();
                                                return false;
                                            }
                                        });

                                    }else {
                                        PrefsUtils.putBoolean("VIDEOCHECK",!PrefsUtils.getBoolean("VIDEOCHECK", true));
                                    }
                                    break;
                                case 395:
                                    // Asks for a number of seconds, pre-filled with the stored
                                    // value and limited to a numeric keyboard.
                                    InputDialog.show((AppCompatActivity) context,
                                                    context.getString(com.norvanex.modulemain.R.string.tip),
                                                    getString(com.norvanex.modulemain.R.string.tap_speed_tip))
                                            .setOkButton(getString(com.norvanex.modulemain.R.string.sure), new OnInputDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                                    // Only a parsed, non-negative integer is saved,
                                                    // followed by a refresh and a return of false.
                                                    // Empty, non-numeric or negative input falls through
                                                    // to return true, which the dialog library treats as
                                                    // keeping the dialog open. For example, "15" stores
                                                    // 15 and the row then reads "15s".
                                                    try {
                                                        int time = Integer.parseInt(inputStr);
                                                        if (time >= 0) {
                                                            PrefsUtils.putInt("QUICKSPEED", time);
                                                            refreshSettleList();
                                                            return false;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    return true;
                                                }
                                            })
                                            .setInputText("" + PrefsUtils.getInt("QUICKSPEED", 10))
                                            .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER));
                                    break;

                                case 407:
                                    PrefsUtils.putBoolean("USESCROLLCTROLLAUTOHIDE", !PrefsUtils.getBoolean("USESCROLLCTROLLAUTOHIDE", true));
                                    break;
                                case 410:
                                    PrefsUtils.putBoolean("MEDIAHELP", !PrefsUtils.getBoolean("MEDIAHELP", true));
                                    break;
                                case 411:
                                    PrefsUtils.putBoolean("MEDIAHELPSHOW", !PrefsUtils.getBoolean("MEDIAHELPSHOW", true));
                                    break;
                                case 451:
                                    // Tap and long-tap close menus share closeModeItems and the
                                    // strs variable but store under separate keys with different
                                    // defaults.
                                    int closeTap = PrefsUtils.getInt("VIDEOCLOSEONTAP",0);
                                    String[] strs = ArrayUtils.markSelectedRes(closeModeItems, closeTap);
                                    BottomMenu.show((AppCompatActivity) context, strs, new OnMenuItemClickListener() {
                                        @Override
                                        public void onClick(String text, int index) {
                                            PrefsUtils.putInt("VIDEOCLOSEONTAP", index);
                                            refreshSettleList();
                                        }
                                    }).setTitle(getString(com.norvanex.modulemain.R.string.video_settle_2));
                                    break;
                                case 452:
                                    int closeLongTap = PrefsUtils.getInt("VIDEOCLOSEONLONGTAP",1);
                                    strs = ArrayUtils.markSelectedRes(closeModeItems, closeLongTap);
                                    BottomMenu.show((AppCompatActivity) context,strs, new OnMenuItemClickListener() {
                                        @Override
                                        public void onClick(String text, int index) {
                                            PrefsUtils.putInt("VIDEOCLOSEONLONGTAP", index);
                                            refreshSettleList();
                                        }
                                    }).setTitle(getString(com.norvanex.modulemain.R.string.video_settle_3));
                                    break;
                                case 454:
                                    PrefsUtils.putBoolean("PLAY_1", !PrefsUtils.getBoolean("PLAY_1", true));
                                    break;
                                case 455:
                                    PrefsUtils.putBoolean("PLAY_2", !PrefsUtils.getBoolean("PLAY_2", true));
                                    break;
                                case 456:
                                    PrefsUtils.putBoolean("PLAY_3", !PrefsUtils.getBoolean("PLAY_3",  true));
                                    break;
                                case 457:
                                    PrefsUtils.putBoolean("PLAY_4", !PrefsUtils.getBoolean("PLAY_4",  true));
                                    break;
                                case 458:
                                    PrefsUtils.putBoolean("PLAY_5", !PrefsUtils.getBoolean("PLAY_5",  true));
                                    break;
                                case 459:
                                    // The legal buttons post a HomeActivityEvent carrying the
                                    // terms link, and the privacy link for 460. The settings
                                    // screen itself does not open the page.
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp", AppLinks.getServiceUrl()));
                                    break;
                                case 460:
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp", AppLinks.getPrivacyUrl()));
                                    break;
                            }
                            // Runs after every click, including those that only opened a menu or
                            // dialog. Toggled switches redraw immediately, while menu and dialog
                            // choices trigger a second refresh from their own callbacks.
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
