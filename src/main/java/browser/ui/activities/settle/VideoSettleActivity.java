/*
 * Shows the top-level video player settings as a list of switch, select and button rows. A tap
 * either toggles a stored preference or opens one of two deeper settings screens.
 * refreshSettleList reads PrefsUtils, ConfigStore and device flags on a GeekThreadPools worker to
 * decide which rows appear. It then installs the rows and a click listener keyed on row id on the
 * UI thread. A handled tap rebuilds the list from stored values, and a pick in showNormalModeMenu
 * does the same.
 */
package browser.ui.activities.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ArrayUtils;
import app.util.DeviceInfo;
import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import custom.AppLinks;

import prefs.ConfigStore;
import prefs.PrefsUtils;

import java.util.ArrayList;

public class VideoSettleActivity extends SimpleListActivity {

    /**
     * The position in this array is the stored USERNERSIONv2 value, so the page-mode row displays
     * fullModeLabels at the stored index.
     */
    int[] fullModeLabels = {R.string.video_fullmode_0, R.string.video_fullmode_1, R.string.video_fullmode_2};
    /**
     * refreshSettleList replaces this with a three-entry array on restricted devices.
     */
    int[] castTargets = {R.string.choise_to, R.string.touping1, R.string.touping3, R.string.touping2};
    int[] playModeLabels = {R.string.playmode_auto_float, R.string.playmode_auto_list, R.string.playmode_auto_hand};
    final String[] speedLabels = {"x1.25", "x1.5", "x1.75", "x2.0", "x3.0", "x4.0"};


    /**
     * 网页模式
     */
    private void showNormalModeMenu() {
        // Picks from this three-entry menu store 0 to 2, which is the range the page-mode row
        // needs when it indexes fullModeLabels.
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
        // Rows are assembled on a worker thread, and view updates wait for runOnUiThread.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                if (DeviceInfo.isRestricted(context))
                    castTargets = new int[]{R.string.choise_to, R.string.touping1, R.string.touping3};
                PrefsUtils.getInt(PrefsUtils.castTargetKey, -1);
                items.add(new SettleActivityBean(-1, getString(R.string.video_player),
                        SettleAdapter.RowType.MAINTITLE, null));
                // Lite builds get no page-mode row, so id 125 cannot be tapped there.
                if (!DeviceInfo.isLiteApp(context)) {
                    // Shows the current mode's label; for example, a stored 1 displays
                    // video_fullmode_1.
                    items.add(new SettleActivityBean(125, getString(R.string.page_normal),
                            SettleAdapter.RowType.SELECT,
                            getString(fullModeLabels[PrefsUtils.getInt("USERNERSIONv2", 0)])));
                }
                boolean playBackground = PrefsUtils.getBoolean("VIDEOPLATBACKGROUD", true);
                // A true value maps to "0" and false to "1", so with the default of true this
                // switch starts as "0".
                items.add(new SettleActivityBean(384,
                        context.getString(com.norvanex.modulefunc.R.string.play_background),
                        SettleAdapter.RowType.SWITCH, playBackground ? "0" : "1"));
                // The YouTube row is built only when AppLinks reports it enabled.
                if (AppLinks.isYoutubeEnabled()) {
                    int youtubePreference = ConfigStore.getInt("USERPREFERENCE_YOUTUBEv2", -1);
                    SettleActivityBean youtubeBean = new SettleActivityBean(463, getString(R.string.ytb_2),
                            SettleAdapter.RowType.SWITCH, "" + youtubePreference);
                    youtubeBean.setTextRes(R.string.ytb_1);
                    items.add(youtubeBean);
                }
                // This section divider has id -1, which no click case matches.
                items.add(new SettleActivityBean(-1, getString(R.string.video_imprve),
                        SettleAdapter.RowType.SBLIT, null));
                // Both button rows carry an empty value and only navigate: 448 opens
                // VideoExoSettleActivity and 449 opens VideoHelpSettleActivity.
                SettleActivityBean movieBean = new SettleActivityBean(448, getString(R.string.movie_mode_0),
                        SettleAdapter.RowType.BUTTOM, "");
                movieBean.setTextRes(R.string.tui_video_into);
                items.add(movieBean);
                SettleActivityBean mediaHelpBean = new SettleActivityBean(449, getString(R.string.media_helper),
                        SettleAdapter.RowType.BUTTOM, "");
                mediaHelpBean.setTextRes(R.string.media_help_top2);
                items.add(mediaHelpBean);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        // The listener is reattached on each rebuild so that it uses the latest
                        // items list.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (items != null && items.size() > i) {
                                    int id = items.get(i).getId();
                                    switch (id) {
                                        case 125:
                                            showNormalModeMenu();
                                            break;
                                        case 384:
                                            PrefsUtils.putBoolean("VIDEOPLATBACKGROUD", !PrefsUtils.getBoolean("VIDEOPLATBACKGROUD", true));
                                            break;
                                        case 463:
                                            ConfigStore.putInt("USERPREFERENCE_YOUTUBEv2",
                                                    ConfigStore.getInt("USERPREFERENCE_YOUTUBEv2", -1) == 0 ? 1 : 0);
                                            notifyChanged();
                                            break;
                                        case 449:
                                            startActivity(new Intent(context, VideoHelpSettleActivity.class));
                                            break;
                                        case 448:
                                            startActivity(new Intent(context, VideoExoSettleActivity.class));
                                            break;
                                    }
                                    // Every in-range tap triggers a rebuild from stored values,
                                    // navigation taps included.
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
