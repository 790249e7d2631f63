/*
 * Shows a status-colour switch and two choice rows, all stored in PrefsUtils. refreshSettleList
 * builds rows 601 to 603 on a pool thread and shows them on the UI thread, where a tap flips the
 * switch or opens showChoiceMenu. Every stored change is followed by notifyChanged, and the list
 * is rebuilt so the row shows the new value.
 */
package browser.ui.activities.settle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ArrayUtils;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * The look of the main screen: the status bar's colour (STATUSCOLOR), how dark the night theme
 * is (NIGHTSTYLE: 0 grey, 1 black) and the hand the screen is laid out for (HANDMODE: 0 right, 1 left).
 */
public class StyleSettleActivity extends SimpleListActivity {
    /**
     * An array's index is the stored int: position 0 names value 0 and position 1 names value 1,
     * because showChoiceMenu stores the picked menu index.
     */
    int[] nightStyleNames = {R.string.night_gray, R.string.night_black};
    int[] handNames = {R.string.hand_right, R.string.hand_left};

    private void showChoiceMenu(String key, int[] names, int title) {
        // The labels come from the names, with the stored index passed along to mark the current
        // choice.
        String[] labels = ArrayUtils.markSelectedRes(names, PrefsUtils.getInt(key, 0));
        BottomMenu.show((AppCompatActivity) context, labels, (text, index) -> {
            // The menu index is stored as it is, so the menu's order must match the name arrays.
            PrefsUtils.putInt(key, index);
            notifyChanged();
            refreshSettleList();
        }).setTitle(getString(title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.ui_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.ui_settle), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(new SettleActivityBean(601, getString(R.string.status_color), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("STATUSCOLOR", true) ? "0" : "1"));
            // Any stored value other than 0 shows the second name, so an out-of-range value such
            // as 5 reads as black instead of failing on the array.
            rows.add(new SettleActivityBean(602, getString(R.string.night_style), SettleAdapter.RowType.SELECT, getString(nightStyleNames[PrefsUtils.getInt("NIGHTSTYLE", 0) == 0 ? 0 : 1])));
            rows.add(new SettleActivityBean(603, getString(R.string.hand_mode), SettleAdapter.RowType.SELECT, getString(handNames[PrefsUtils.getInt("HANDMODE", 0) == 0 ? 0 : 1])));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    switch (items.get(position).getId()) {
                        case 601:
                            PrefsUtils.putBoolean("STATUSCOLOR", !PrefsUtils.getBoolean("STATUSCOLOR", true));
                            notifyChanged();
                            break;
                        case 602:
                            showChoiceMenu("NIGHTSTYLE", nightStyleNames, R.string.night_style);
                            break;
                        case 603:
                            showChoiceMenu("HANDMODE", handNames, R.string.hand_mode);
                            break;
                    }
                    // For the choice rows, the menu's own callback rebuilds the list again once a
                    // value is picked.
                    refreshSettleList();
                });
            });
        });
    }
}
