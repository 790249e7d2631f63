package browser.ui.activities.settle;

import android.os.Bundle;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * How pages are browsed: keyboard shortcuts (KEYBOARD), focusing the home page once it loaded
 * (AUTOFOCUSONLOAD), text size following the system (fontsizewhithsys) and the days history is
 * kept (CLEAROUTHISTORY).
 */
public class WebSettleActivity extends SimpleListActivity {
    private void toggle(String key, boolean def) {
        PrefsUtils.putBoolean(key, !PrefsUtils.getBoolean(key, def));
        notifyChanged();
    }

    private SettleActivityBean switchRow(int id, int title, String key, boolean def) {
        return new SettleActivityBean(id, getString(title), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(key, def) ? "0" : "1");
    }

    /** Only a whole number of days above 0 is kept; anything else leaves the dialog open. */
    private void showHistoryDaysDialog() {
        InputDialog.show((AppCompatActivity) context, getString(R.string.history_days), getString(R.string.history_days_tip))
                .setOkButton(getString(R.string.sure), (baseDialog, v, inputStr) -> {
                    try {
                        int days = Integer.parseInt(inputStr);
                        if (days > 0) {
                            PrefsUtils.putInt("CLEAROUTHISTORY", days);
                            refreshSettleList();
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return true;
                })
                .setInputText("" + PrefsUtils.getInt("CLEAROUTHISTORY", 30))
                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.web_visit_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.web_visit_settle), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(switchRow(621, R.string.keyboard_keys, "KEYBOARD", true));
            rows.add(switchRow(622, R.string.auto_focus_home, "AUTOFOCUSONLOAD", false));
            rows.add(switchRow(623, R.string.font_with_sys, "fontsizewhithsys", true));
            rows.add(new SettleActivityBean(624, getString(R.string.history_days), SettleAdapter.RowType.SELECT, "" + PrefsUtils.getInt("CLEAROUTHISTORY", 30)));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    switch (items.get(position).getId()) {
                        case 621:
                            toggle("KEYBOARD", true);
                            break;
                        case 622:
                            toggle("AUTOFOCUSONLOAD", false);
                            break;
                        case 623:
                            toggle("fontsizewhithsys", true);
                            break;
                        case 624:
                            showHistoryDaysDialog();
                            break;
                    }
                    refreshSettleList();
                });
            });
        });
    }
}
