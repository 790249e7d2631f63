package browser.ui.activities.settle;

import android.os.Bundle;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * The page passwords: whether the Firefox account keeps a copy of them (FIRESETTLE_PW, on until
 * turned off).
 */
public class PassWordRainsActivity extends SimpleListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.page_pw_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.page_pw_settle), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(new SettleActivityBean(651, getString(R.string.sync_passwords), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean("FIRESETTLE_PW", true) ? "0" : "1"));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (items.get(position).getId() == 651) {
                        PrefsUtils.putBoolean("FIRESETTLE_PW", !PrefsUtils.getBoolean("FIRESETTLE_PW", true));
                        refreshSettleList();
                    }
                });
            });
        });
    }
}
