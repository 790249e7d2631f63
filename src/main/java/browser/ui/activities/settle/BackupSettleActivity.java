/*
 * Lists three backup switches, one per key in keys, each read from PrefsUtils with true as the
 * default. refreshSettleList builds the rows on a pool thread and hands them to the UI thread.
 * There a tap flips the tapped row's key and rebuilds the list the same way, so the switch shows
 * its new state.
 */
package browser.ui.activities.settle;

import android.os.Bundle;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import prefs.CacheKeys;
import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * What the Firefox account keeps a copy of: the bookmarks (FIRESETTLE_BOOKMARK), the history
 * (FIRESETTLE_HISTORY) and the open tabs (FIRESETTLE_TAB); all on until turned off.
 */
public class BackupSettleActivity extends SimpleListActivity {
    /**
     * keys and titles are parallel arrays: index i names both a switch's key and its label, and
     * the row carries i as its id so a tap can find the key again.
     */
    final String[] keys = {CacheKeys.FIRESETTLE_BOOKMARK, "FIRESETTLE_HISTORY", "FIRESETTLE_TAB"};
    final int[] titles = {R.string.yjcollect, R.string.cl3, R.string.newpage_settle};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.back_title);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.back_title), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(new SettleActivityBean(-1, getString(R.string.syc_content), SettleAdapter.RowType.SBLIT, ""));
            for (int i = 0; i < keys.length; i++) {
                // "0" marks a switch that is on and "1" one that is off; a key never written reads
                // as on.
                rows.add(new SettleActivityBean(i, getString(titles[i]), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(keys[i], true) ? "0" : "1"));
            }
            runOnUiThread(() -> {
                items = rows;
                showList();
                // The listener is set anew on every refresh and replaces the previous one.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    int row = items.get(position).getId();
                    // Both heading rows carry id -1, so this check leaves taps on them without
                    // effect.
                    if (row >= 0) {
                        PrefsUtils.putBoolean(keys[row], !PrefsUtils.getBoolean(keys[row], true));
                        refreshSettleList();
                    }
                });
            });
        });
    }
}
