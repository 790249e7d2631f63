/*
 * Builds the bookmark and history settings screen as a list of rows. Each row carries a numeric
 * id, a row type and, for switch rows, a state string read from preferences. refreshSettleList
 * reads the current preference values on a pool thread, then hands the rows to the list on the UI
 * thread. It also installs a click listener that maps each row id to a preference toggle, the
 * password dialog or a clear action. After every click the whole list is rebuilt from a fresh
 * preference read, and showPasswordDialog keeps a hashed password under the key "bookkey".
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.AddLocalEvent;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.ShowToastMessageEvent;

import prefs.CacheKeys;
import prefs.PrefsUtils;
import app.util.HashUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BookmarkSettleActivity extends SimpleListActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getString(com.norvanex.modulemain.R.string.book_settle));
    }

    @Override
    protected void refreshSettleList() {
        // Preference reads and string lookups run off the UI thread; the list itself is only
        // handed to the view inside the runOnUiThread block below.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // A new list is built on each refresh, so a row whose condition no longer holds,
                // such as row 393 after its value is cleared, simply stops appearing.
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                // Switch rows show "0" when the option is on and "1" when it is off
                items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.book_history_settle), SettleAdapter.RowType.MAINTITLE, null));
                items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.collect), SettleAdapter.RowType.SBLIT, null));
                // Each getBoolean default here must match the default used when the same key is
                // toggled in the click listener. For example, BOOKOPENTYPE defaults to false in
                // both places, so a first click on an unset key stores true and the row changes
                // from "1" to "0".
                items.add(new SettleActivityBean(389, getString(com.norvanex.modulemain.R.string.collect_type), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("BOOKOPENTYPE", false) ? "0" : "1"));
                // Button row with an empty value; clicking id 390 opens showPasswordDialog instead
                // of flipping a preference.
                items.add(new SettleActivityBean(390, getString(com.norvanex.modulemain.R.string.change_pw), SettleAdapter.RowType.BUTTOM, ""));
                items.add(new SettleActivityBean(391, getString(com.norvanex.modulemain.R.string.show_url), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("bookurls", false) ? "0" : "1"));
                items.add(new SettleActivityBean(392, getString(com.norvanex.modulemain.R.string.doc_set_top), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("CLASSTOP", false) ? "0" : "1"));
                // REEMBERLASTPATH, UserPreference_cbtonet, HISTORYOPENTYPE and HISTORYYUNSYNC
                // default to true, so with nothing stored these rows show "0".
                items.add(new SettleActivityBean(486, getString(com.norvanex.modulemain.R.string.remember_last_path), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("REEMBERLASTPATH", true) ? "0" : "1"));
                items.add(new SettleActivityBean(496, getString(com.norvanex.modulemain.R.string.book_yun_service), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("UserPreference_cbtonet", true) ? "0" : "1"));
                // Row 393 is only offered while LIANTONGLVXINXI holds a non-empty string; clicking
                // it empties that value, and the refresh that follows drops the row.
                if (!TextUtils.isEmpty(PrefsUtils.getString("LIANTONGLVXINXI", ""))) {
                    items.add(new SettleActivityBean(393, getString(com.norvanex.modulemain.R.string.hide_statu_code), SettleAdapter.RowType.BUTTOM, ""));
                }
                // Title and section rows use id -1, which matches no case in the click switch, so
                // clicking them only triggers a refresh.
                items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.hisotry), SettleAdapter.RowType.SBLIT, null));
                items.add(new SettleActivityBean(490, getString(com.norvanex.modulemain.R.string.open_in_new_history), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HISTORYOPENTYPE", true) ? "0" : "1"));
                items.add(new SettleActivityBean(492, getString(com.norvanex.modulemain.R.string.auto_clear_same), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(CacheKeys.AUTO_CLEAR_SAME, false) ? "0" : "1"));
                items.add(new SettleActivityBean(495, getString(com.norvanex.modulemain.R.string.history_yun), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("HISTORYYUNSYNC", true) ? "0" : "1"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setItems and showList come from SimpleListActivity and run here on the
                        // UI thread with the freshly built list.
                        setItems(items);
                        showList();
                        // The listener is replaced on every refresh so that it closes over the
                        // current items list; position is checked against its size before the row
                        // id is read.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (items != null && items.size() > position) {
                                    int type = items.get(position).getId();
                                    switch (type) {
                                        case 390:
                                            showPasswordDialog();
                                            break;
                                        case 389:
                                            // Each toggle reads the stored value with the same
                                            // default as the list builder and writes its negation.
                                            PrefsUtils.putBoolean("BOOKOPENTYPE", !PrefsUtils.getBoolean("BOOKOPENTYPE", false));
                                            break;
                                        case 391:
                                            PrefsUtils.putBoolean("bookurls", !PrefsUtils.getBoolean("bookurls", false));
                                            break;
                                        case 392:
                                            PrefsUtils.putBoolean("CLASSTOP", !PrefsUtils.getBoolean("CLASSTOP", false));
                                            break;
                                        case 393:
                                            // The value is emptied and an AddLocalEvent is posted
                                            // on the default EventBus; the refresh below then
                                            // omits this row because the emptiness test in the
                                            // list builder now fails.
                                            PrefsUtils.putString("LIANTONGLVXINXI", "");
                                            EventBus.getDefault().post(new AddLocalEvent());
                                            ToastUtil.show("success");
                                            break;
                                        case 486:
                                            PrefsUtils.putBoolean("REEMBERLASTPATH", !PrefsUtils.getBoolean("REEMBERLASTPATH", true));
                                            break;
                                        case 490:
                                            PrefsUtils.putBoolean("HISTORYOPENTYPE", !PrefsUtils.getBoolean("HISTORYOPENTYPE", true));
                                            break;
                                        case 492:
                                            PrefsUtils.putBoolean(CacheKeys.AUTO_CLEAR_SAME, !PrefsUtils.getBoolean(CacheKeys.AUTO_CLEAR_SAME, false));
                                            break;
                                        case 495:
                                            PrefsUtils.putBoolean("HISTORYYUNSYNC", !PrefsUtils.getBoolean("HISTORYYUNSYNC", true));
                                            break;
                                        case 496:
                                            PrefsUtils.putBoolean("UserPreference_cbtonet", !PrefsUtils.getBoolean("UserPreference_cbtonet", true));
                                            break;
                                    }
                                    // Runs for every clicked row, including 390 and the -1 rows,
                                    // rebuilding the list from preferences on a pool thread.
                                    refreshSettleList();
                                }
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * With no stored hash, a single dialog sets a password directly. Otherwise a first dialog
     * checks the typed text against the stored hash, and only on a match does a second dialog take
     * the new password.
     */
    private void showPasswordDialog() {
        PrefsUtils.init(context);
        // savedPassword is read once when the dialog opens and captured by the listener below, so
        // the comparison uses the hash stored at that moment.
        String savedPassword = PrefsUtils.getString("bookkey", "");
        if (TextUtils.isEmpty(savedPassword)) {
            // The inherited context must be an AppCompatActivity for this cast to succeed.
            InputDialog.build((AppCompatActivity) context)
                    .setTitle(com.norvanex.moduleuser.R.string.tip)
                    .setMessage(com.norvanex.moduleuser.R.string.pw_tip)
                    .setInputText("")
                    .setOkButton(com.norvanex.moduleuser.R.string.sure, new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            PrefsUtils.init(context);
                            // Only the output of HashUtils.hash is stored, not the typed text; an
                            // empty input is hashed and stored like any other.
                            PrefsUtils.putString("bookkey", HashUtils.hash(inputStr));
                            return false;
                        }
                    })
                    .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                    .setHintText(com.norvanex.moduleuser.R.string.please_input)
                    .setCancelable(true)
                    .show();
        } else {
            // The old password must match before a new one can be set
            InputDialog.build((AppCompatActivity) context)
                    .setTitle(com.norvanex.moduleuser.R.string.tip)
                    .setMessage(getString(com.norvanex.moduleuser.R.string.input_pw))
                    .setInputText("")
                    .setOkButton(com.norvanex.moduleuser.R.string.sure, new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            // The typed text goes through the same HashUtils.hash used when
                            // storing, and the two results are compared as strings.
                            if (TextUtils.equals(savedPassword, HashUtils.hash(inputStr))) {
                                // The second dialog is built inside the first dialog's click
                                // handler, so it opens only after the old password has been
                                // confirmed.
                                InputDialog.build((AppCompatActivity) context)
                                        .setTitle(com.norvanex.moduleuser.R.string.tip)
                                        .setMessage(com.norvanex.moduleuser.R.string.pw_tip)
                                        .setInputText("")
                                        .setOkButton(com.norvanex.moduleuser.R.string.sure, new OnInputDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                                PrefsUtils.init(context);
                                                PrefsUtils.putString("bookkey", HashUtils.hash(inputStr));
                                                // Success is reported by posting a
                                                // ShowToastMessageEvent on EventBus rather than
                                                // through ToastUtil.
                                                EventBus.getDefault().post(new ShowToastMessageEvent(context.getString(com.norvanex.moduleuser.R.string.editsuccess)));
                                                return false;
                                            }
                                        })
                                        .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                                        .setHintText(com.norvanex.moduleuser.R.string.please_input)
                                        .setCancelable(true)
                                        .show();
                            } else {
                                // A wrong password stores nothing and only posts the pw_wrong
                                // message.
                                EventBus.getDefault().post(new ShowToastMessageEvent(context.getString(com.norvanex.moduleuser.R.string.pw_wrong)));
                            }

                            return false;
                        }
                    })
                    .setCancelButton(com.norvanex.moduleuser.R.string.cancel)
                    .setHintText(com.norvanex.moduleuser.R.string.please_input)
                    .setCancelable(true)
                    .show();
        }
    }

}
