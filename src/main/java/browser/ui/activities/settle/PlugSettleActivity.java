/*
 * Shows three extension-panel settings stored in ConfigStore: two numbers and an icon switch.
 * refreshSettleList reads them on a pool thread, builds rows with ids 631 to 633 and then, on the
 * UI thread, shows them and sets a click listener that routes by id. The number rows open
 * showNumberDialog with their key, default and title; the switch is flipped in place.
 */
package browser.ui.activities.settle;

import android.os.Bundle;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import prefs.ConfigStore;

import java.util.ArrayList;

/**
 * The extensions panel: extensions per row (PAGEHANG_PLUG), rows shown (PAGEMAXLINE_PLUG) and
 * whether their icons show (SHOWICON_PLUG).
 */
public class PlugSettleActivity extends SimpleListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.plug_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.plug_settle), SettleAdapter.RowType.MAINTITLE, null));
            // The defaults of 4 per row and 2 rows are also passed to showNumberDialog below; keep
            // each pair the same so the list and the dialog agree on an unset key.
            rows.add(new SettleActivityBean(631, getString(R.string.plug_per_row), SettleAdapter.RowType.SELECT, "" + ConfigStore.getInt("PAGEHANG_PLUG", 4)));
            rows.add(new SettleActivityBean(632, getString(R.string.plug_rows), SettleAdapter.RowType.SELECT, "" + ConfigStore.getInt("PAGEMAXLINE_PLUG", 2)));
            // Unlike the other switches here, icons default to off, so an unset key shows "1".
            rows.add(new SettleActivityBean(633, getString(R.string.plug_icons), SettleAdapter.RowType.SWITCH, ConfigStore.getBoolean("SHOWICON_PLUG", false) ? "0" : "1"));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    switch (items.get(position).getId()) {
                        case 631:
                            showNumberDialog("PAGEHANG_PLUG", 4, R.string.plug_per_row, null);
                            break;
                        case 632:
                            showNumberDialog("PAGEMAXLINE_PLUG", 2, R.string.plug_rows, null);
                            break;
                        case 633:
                            ConfigStore.putBoolean("SHOWICON_PLUG", !ConfigStore.getBoolean("SHOWICON_PLUG", false));
                            break;
                    }
                    // The list is rebuilt after every tap, the title row included, so a flipped
                    // switch shows its new state.
                    refreshSettleList();
                });
            });
        });
    }
}
