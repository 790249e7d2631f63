/*
 * Shows a settings list built from stored preferences and writes those preferences when rows are
 * tapped. reloadSettleItems reads preferences on a background pool, then moves to the UI thread.
 * There it refills the items field, refreshes the adapter and reinstalls the click listener. Taps
 * are routed by each row's numeric id. Switch rows flip a boolean preference, while select rows
 * open a menu or input dialog whose callback stores an int. Every tap, and every menu choice, ends
 * in another reload, so the shown values follow the stored ones. onCreateView must run first,
 * because it sets the context and list view that everything else uses.
 */
package app.ui.settle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import browser.utils.StringUtil;

import cn.vellanex.SettleActivityItem;
import cn.vellanex.SettleAdapter;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter.RowType;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulemain.R;

import custom.AppLinks;

import org.greenrobot.eventbus.EventBus;

import prefs.PrefsUtils;

import app.util.ArrayUtils;
import app.util.BrowserUtil;
import app.util.ClipboardUtils;
import app.util.DeviceInfo;
import app.util.UiHelper;

import java.util.ArrayList;

public class SettleFragment extends Fragment {

    private View rootView;
    /**
     * Assigned in onCreateView. The menus cast it to AppCompatActivity and the reload casts it to
     * Activity, so the host must be an AppCompatActivity.
     */
    private Context context;
    private ListView listView;
    /**
     * Created on the first updateAdapter call and reused after that.
     */
    SettleAdapter adapter;
    /**
     * Indexed by the stored VIDEOCLOSEONTAP and VIDEOCLOSEONLONGTAP values. Their menus have
     * exactly these two entries, so they only ever store 0 or 1.
     */
    int[] closeModeLabels = new int[]{R.string.video_settle_0, R.string.video_settle_1};
    /**
     * Indexed by the stored ONLONGSPEED value. Its menu is built from these six entries, so any
     * stored choice lies in 0 to 5.
     */
    final String[] longSpeedLabels = new String[]{"", "", "", "", "", ""};
    /**
     * Entry 0 is the "nothing chosen" option, stored as -1; the other entries are stored by their
     * position. showDlnaMenu may replace this array with a shorter one for the rest of the
     * fragment's life.
     */
    int[] choiceOptions = new int[]{R.string.choise_to,
            R.string.touping1, R.string.touping3, R.string.touping2
    };

    int[] fullModeOptions = new int[]{R.string.video_fullmode_0,
            R.string.video_fullmode_1, R.string.video_fullmode_2};

    /**
     * Marks the stored index (default 3) in the menu. A choice is written both to preferences and
     * to AppConfig, so the running configuration changes without being re-read. Any failure is
     * only logged.
     */
    private void showLongClickSpeedMenu() {
        int oldIndex = PrefsUtils.getInt("ONLONGSPEED", 3);
        String[] modes = ArrayUtils.markSelected(longSpeedLabels, oldIndex);

        BottomMenu.show((AppCompatActivity) context, modes, new OnMenuItemClickListener() {

            @Override
            public void onClick(String text, int index) {
                try {
                    PrefsUtils.putInt("ONLONGSPEED", index);
                    AppConfig.getInstance().setLongClickSpeed(index);
                    reloadSettleItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setTitle(getString(R.string.longclick_settle));
    }

    /**
     * When DeviceInfo.isRestricted is true, the field itself is cut to three entries. From then
     * on, reloadSettleItems also reads from the shorter array.
     */
    private void showDlnaMenu() {
        if (DeviceInfo.isRestricted(context)) {
            choiceOptions = new int[]{R.string.choise_to,
                    R.string.touping1, R.string.touping3
            };
        }
        // -1 means nothing chosen yet, shown as the first option.
        int mode = PrefsUtils.getInt(PrefsUtils.DLNA_KEY, -1);
        // Maps the "nothing chosen" marker to menu position 0, so the first entry appears
        // selected.
        if (mode == -1) {
            mode = 0;
        }


        String[] modes = ArrayUtils.markSelected(StringUtil.fromResIds(choiceOptions), mode);

        BottomMenu.show((AppCompatActivity) context, modes, new OnMenuItemClickListener() {

            @Override
            public void onClick(String text, int index) {
                // Position 0 is stored back as -1 to keep the "none" encoding; any other position
                // is stored as-is. Both branches reload the list.
                if (index == 0) {
                    PrefsUtils.putInt(PrefsUtils.DLNA_KEY, -1);
                    reloadSettleItems();
                } else {
                    PrefsUtils.putInt(PrefsUtils.DLNA_KEY, index);
                    reloadSettleItems();
                }
            }
        }).setTitle(getString(R.string.dlna_select));
    }

    /**
     * Builds the whole row list off the UI thread, then hands it over in one step. The row ids set
     * here are the ones the click switch below matches. Calling this again is the only way shown
     * values are refreshed.
     */
    private void reloadSettleItems() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // Kept local until complete, so the list the adapter reads is never changed from
                // the background thread.
                final ArrayList<SettleActivityItem> items = new ArrayList<>();
                // Switch rows hold "0" when the option is on and "1" when it is off.
                items.add(new SettleActivityItem(-1, "", RowType.SBLIT, ""));
                // Each PLAY_n preference defaults to true, which shows as "0". Tapping ids 454 to
                // 458 flips the matching key.
                items.add(new SettleActivityItem(454, "", RowType.SWITCH, PrefsUtils.getBoolean("PLAY_1", true) ? "0" : "1"));
                items.add(new SettleActivityItem(455, "", RowType.SWITCH, PrefsUtils.getBoolean("PLAY_2", true) ? "0" : "1"));
                items.add(new SettleActivityItem(456, "", RowType.SWITCH, PrefsUtils.getBoolean("PLAY_3", true) ? "0" : "1"));
                items.add(new SettleActivityItem(457, "", RowType.SWITCH, PrefsUtils.getBoolean("PLAY_4", true) ? "0" : "1"));
                items.add(new SettleActivityItem(458, "", RowType.SWITCH, PrefsUtils.getBoolean("PLAY_5", true) ? "0" : "1"));
                int oldIndex = PrefsUtils.getInt("ONLONGSPEED", 3);
                // Uses the same default of 3 as the menu. Stored values come from the six-entry
                // menu, so the lookup stays in range.
                items.add(new SettleActivityItem(305, context.getString(R.string.longclick_settle), RowType.SELECT, longSpeedLabels[oldIndex]));

                int dlnaMode = PrefsUtils.getInt(PrefsUtils.DLNA_KEY, -1);
                if (dlnaMode == -1) {
                    dlnaMode = 0;
                }
                // A stored mode beyond the current options array throws here. For example, mode 3
                // after the array was cut to three entries throws, and the row then falls back to
                // entry 0's label.
                try {
                    items.add(new SettleActivityItem(41, context.getResources().getString(R.string.dlna_select), RowType.SELECT, context.getString(choiceOptions[dlnaMode])));
                } catch (Exception e) {
                    e.printStackTrace();
                    items.add(new SettleActivityItem(41, context.getResources().getString(R.string.dlna_select), RowType.SELECT, context.getString(choiceOptions[0])));
                }

                // Shows the raw stored number, defaulting to 10 as the input dialog does.
                items.add(new SettleActivityItem(395, context.getString(R.string.quick_speed), RowType.SELECT, PrefsUtils.getInt("QUICKSPEED", 10) + ""));

                items.add(new SettleActivityItem(-1, context.getResources().getString(R.string.float_window), RowType.SBLIT, ""));
                items.add(new SettleActivityItem(99, context.getString(R.string.scroll_light), RowType.SWITCH, PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false) ? "0" : "1"));
                items.add(new SettleActivityItem(407, context.getString(R.string.hide_float_control), RowType.SWITCH, PrefsUtils.getBoolean("USESCROLLCTROLLAUTOHIDE", true) ? "0" : "1"));
                // The defaults (0 for tap, 1 for long tap) match the ones read in the click
                // handlers for ids 451 and 452.
                items.add(new SettleActivityItem(451, context.getString(R.string.video_settle_2), RowType.SELECT, context.getString(closeModeLabels[PrefsUtils.getInt("VIDEOCLOSEONTAP", 0)])));
                items.add(new SettleActivityItem(452, context.getString(R.string.video_settle_3), RowType.SELECT, context.getString(closeModeLabels[PrefsUtils.getInt("VIDEOCLOSEONLONGTAP", 1)])));
                items.add(new SettleActivityItem(-1, "", RowType.SBLIT, ""));
                // Rows that have only an id; their tap actions are the cases 462, 461, 459 and 460
                // below.
                items.add(new SettleActivityItem(462, "", RowType.SELECT, ""));
                items.add(new SettleActivityItem(461, "", RowType.BUTTOM, ""));
                items.add(new SettleActivityItem(459, "", RowType.BUTTOM, ""));
                items.add(new SettleActivityItem(460, "", RowType.BUTTOM, ""));
                // The filing-number row shows its text through a separate string resource set on
                // the item.
                SettleActivityItem beianItem=new SettleActivityItem(400, context.getString(R.string.beian_number), RowType.SELECT, "");
                beianItem.setTextRes(com.ktllq.play.R.string.icp_2022027117_6a);
                items.add(beianItem);

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refills the existing list instead of replacing it, so the list handed to
                        // the adapter when it was created stays the one it holds. Only this
                        // UI-thread step touches the field.
                        if (SettleFragment.this.items == null) {
                            SettleFragment.this.items = new ArrayList<>();
                        } else {
                            SettleFragment.this.items.clear();
                        }
                        SettleFragment.this.items.addAll(items);
                        updateAdapter();
                        // Replaced on every reload, so the listener always belongs to the newest
                        // snapshot.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Here, items is the local snapshot captured by this reload, not
                                // the field. The size check ignores a position with no matching
                                // row.
                                if(items==null||items.size()<=position)      return;
                                int itemId = items.get(position).getId();
                                switch (itemId) {
                                    case 41:
                                        showDlnaMenu();
                                        break;
                                    case 99:
                                        PrefsUtils.putBoolean("UP_CTROL_LIGHT_GETURE", !PrefsUtils.getBoolean("UP_CTROL_LIGHT_GETURE", false));
                                        break;
                                    case 125:
                                        showPageModeMenu();
                                        break;
                                    case 305:
                                        showLongClickSpeedMenu();
                                        break;
                                    case 359:
                                        // While VIDEOCHECK is on, turning it off first asks for
                                        // confirmation in a dialog. While it is off, a tap turns
                                        // it back on directly.
                                        if (PrefsUtils.getBoolean("VIDEOCHECK", true)) {
                                            UiHelper.showOkDialog(context, -1, R.string.tip, R.string.close_video_check, new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    PrefsUtils.putBoolean("VIDEOCHECK", !PrefsUtils.getBoolean("VIDEOCHECK", true));
                                                    reloadSettleItems();
                                                    return false;
                                                }
                                            });
                                        } else {
                                            PrefsUtils.putBoolean("VIDEOCHECK", !PrefsUtils.getBoolean("VIDEOCHECK", true));
                                        }
                                        break;
                                    case 384:
                                        PrefsUtils.putBoolean("VIDEOPLATBACKGROUD", !PrefsUtils.getBoolean("VIDEOPLATBACKGROUD", true));
                                        break;
                                    case 395:
                                        InputDialog.show((AppCompatActivity) context, context.getString(R.string.tip), getString(R.string.tap_speed_tip))
                                                .setOkButton(getString(R.string.sure), new OnInputDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                                        try {
                                                            // Only a parsed, non-negative number is saved. Input
                                                            // such as "-5" fails the check, and "abc" throws and
                                                            // is logged; both end by returning true with nothing
                                                            // stored.
                                                            int number = Integer.parseInt(inputStr);
                                                            if (number >= 0) {
                                                                PrefsUtils.putInt("QUICKSPEED", number);
                                                                reloadSettleItems();
                                                                return false;
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        return true;

                                                    }
                                                })
                                                .setInputText(PrefsUtils.getInt("QUICKSPEED", 10) + "")
                                                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER));
                                        break;
                                    case 400:
                                        //toast复制备案号并跳转网站
                                        UiHelper.copyText(context,context.getResources().getString(R.string.icp_2022027117_6a),context.getResources().getString(R.string.copyok));
                                        BrowserUtil.openUrl(context, "https://beian.miit.gov.cn/");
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
                                        int closeTapIndex = PrefsUtils.getInt("VIDEOCLOSEONTAP",  0);
                                        // Resolves the label resources and marks the stored choice
                                        // (default 0) before showing the menu.
                                        String[] closeTapModes = ArrayUtils.markSelectedRes(closeModeLabels, closeTapIndex);

                                        BottomMenu.show((AppCompatActivity) context, closeTapModes, new OnMenuItemClickListener() {
                                            @Override
                                            public void onClick(String text, int index) {
                                                PrefsUtils.putInt("VIDEOCLOSEONTAP", index);
                                                reloadSettleItems();
                                            }
                                        }).setTitle(getString(R.string.video_settle_2));
                                        break;
                                    case 452:
                                        // Same flow as id 451, but the long-tap setting defaults
                                        // to 1.
                                        int closeLongTapIndex = PrefsUtils.getInt("VIDEOCLOSEONLONGTAP", 1);
                                        String[] closeLongTapModes = ArrayUtils.markSelectedRes(closeModeLabels, closeLongTapIndex);

                                        BottomMenu.show((AppCompatActivity) context, closeLongTapModes, new OnMenuItemClickListener() {
                                            @Override
                                            public void onClick(String text, int index) {
                                                PrefsUtils.putInt("VIDEOCLOSEONLONGTAP", index);
                                                reloadSettleItems();
                                            }
                                        }).setTitle(getString(R.string.video_settle_3));
                                        break;
                                    case 454:
                                        PrefsUtils.putBoolean("PLAY_1", !PrefsUtils.getBoolean("PLAY_1", true));
                                        break;
                                    case 455:
                                        PrefsUtils.putBoolean("PLAY_2", !PrefsUtils.getBoolean("PLAY_2", true));
                                        break;
                                    case 456:
                                        PrefsUtils.putBoolean("PLAY_3", !PrefsUtils.getBoolean("PLAY_3", true));
                                        break;
                                    case 457:
                                        PrefsUtils.putBoolean("PLAY_4", !PrefsUtils.getBoolean("PLAY_4", true));
                                        break;
                                    case 458:
                                        PrefsUtils.putBoolean("PLAY_5", !PrefsUtils.getBoolean("PLAY_5", true));
                                        break;
                                    case 459:
                                        // The host receives this event and opens the promotion
                                        // address from AppLinks. Id 460 does the same with the
                                        // help address.
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp", AppLinks.getPromoteUrl()));
                                        break;
                                    case 460:
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp", AppLinks.getHelpUrl()));
                                        break;
                                    case 461:
                                        //跳转到反馈网址
                                        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "LightSysApp",
                                                "https://site.example/feedback.html"));
                                        break;
                                    case 462:

                                        String to="";
                                        String default_press_message = "";

                                        // The recipient is copied to the clipboard before the mail
                                        // chooser opens.
                                        ClipboardUtils.copyToClipboardLabeled(context, to);
                                        String[] TO = {to};
                                        String[] CC = {};

                                        // Builds a plain-text send intent from the recipient, copy
                                        // and body values above, and opens it through a chooser.
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.setData(Uri.parse("mailto:"));
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                                        emailIntent.putExtra(Intent.EXTRA_CC, CC);
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                        emailIntent.putExtra(Intent.EXTRA_TEXT, default_press_message);

                                        try {
                                            // Having no app that can handle the intent is ignored,
                                            // so the tap then has no visible effect.
                                            startActivity(Intent.createChooser(emailIntent, ""));
                                        } catch (ActivityNotFoundException ex) {
                                        }

                                        break;
                                    default:
                                        break;
                                }
                                // Runs after every case, so toggled switches show their new state
                                // at once. Menu and dialog cases reload again after their own
                                // callbacks store a choice.
                                reloadSettleItems();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Reads and writes the page-mode index under the key shown, marks the stored index (default 0)
     * among three labels, and reloads after a choice.
     */
    private void showPageModeMenu() {
        String[] fullModes = ArrayUtils.markSelectedRes(fullModeOptions, PrefsUtils.getInt( "", 0));
        BottomMenu.show((AppCompatActivity) context, fullModes, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtils.putInt( "", index);

                reloadSettleItems();
            }
        }).setTitle(getString(R.string.page_normal));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view comes from this inflated layout, so it exists before reloadSettleItems
        // runs.
        rootView = inflater.inflate(com.ktllq.play.R.layout.fragment_settle, container, false);

        // Must be set before the reload below, because both the background task and the UI step
        // use context and listView.
        context = getContext();
        listView = rootView.findViewById(com.ktllq.play.R.id.lv_settle);
        // Rows are filled asynchronously, so the returned view is empty until the UI step runs.
        reloadSettleItems();
        return rootView;
    }

    /**
     * The list shared with the adapter; it is null until the first reload reaches the UI thread.
     */
    protected ArrayList<SettleActivityItem> items;

    /**
     * Called only from the UI step, once items is non-null. The first call creates the adapter
     * around the items list, with night mode always reported as on. Later calls only notify the
     * adapter with the same list object.
     */
    protected void updateAdapter() {

        if (adapter == null) {

            adapter = new SettleAdapter(items, getContext(), new SettleAdapter.SettleAdapterCtrol() {
                @Override
                public boolean isNightMode() {
                    return true;
                }
            }, -1);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(items);
        }
    }

}
