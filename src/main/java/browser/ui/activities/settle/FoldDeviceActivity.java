/*
 * Lists two on/off settings for foldable devices, stored as the FOLD_PAD preference (default on)
 * and the FOLD_UA preference (default off). refreshSettleList builds the rows on a pool thread and
 * installs them with a click listener on the UI thread. Tapping a row opens toggleSettingMenu,
 * which writes the choice and rebuilds the list.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ArrayUtils;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;

import prefs.PrefsUtils;

import java.util.ArrayList;

public class FoldDeviceActivity extends SimpleListActivity {

    /**
     * Index 0 means on and index 1 means off; the menu and the row labels both depend on this
     * order.
     */
    int[] openCloseOptionIds = new int[]{com.norvanex.modulemain.R.string.openthis, com.norvanex.modulemain.R.string.close};

    /**
     * Maps the stored boolean to a menu index (true to 0, false to 1), marks that entry, and on a
     * pick stores index == 0. Example: an unset FOLD_UA reads false, so the close entry is marked;
     * picking the openthis entry stores true. The default passed here must match the one in
     * refreshSettleList, or the marked entry and the row label can disagree.
     */
    private void toggleSettingMenu(String key, boolean defaultValue, int titleId) {
        boolean currentlyOn = PrefsUtils.getBoolean(key, defaultValue);
        int selected = !currentlyOn ? 1 : 0;
        String[] labels = ArrayUtils.markSelectedRes(openCloseOptionIds, selected);
        BottomMenu.show((AppCompatActivity) context, labels,
                (text, index) -> {
                    PrefsUtils.putBoolean(key, index == 0);
                    refreshSettleList();
                }).setTitle(getString(titleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(com.norvanex.modulemain.R.string.fold_device);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SettleActivityBean> items = new ArrayList<>();
                items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.fold_device), SettleAdapter.RowType.MAINTITLE, null));

                // The label index is 1 when the setting is off and 0 when it is on, matching the
                // menu order.
                items.add(new SettleActivityBean(476, getString(com.norvanex.modulemain.R.string.fold_0), SettleAdapter.RowType.SELECT,
                        getString(openCloseOptionIds[!PrefsUtils.getBoolean("FOLD_PAD", true) ? 1 : 0])));
                items.add(new SettleActivityBean(477, getString(com.norvanex.modulemain.R.string.fold_1), SettleAdapter.RowType.SELECT,
                        getString(openCloseOptionIds[!PrefsUtils.getBoolean("FOLD_UA", false) ? 1 : 0])));

                FoldDeviceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setItems(items);
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (items == null) return;
                                if (items.size() <= i) return;

                                int id = items.get(i).getId();
                                switch (id) {
                                    case 476:
                                        toggleSettingMenu("FOLD_PAD", true, com.norvanex.modulemain.R.string.fold_0);
                                        break;
                                    case 477:
                                        toggleSettingMenu("FOLD_UA", false, com.norvanex.modulemain.R.string.fold_1);
                                        break;
                                }
                                // Runs right after the menu opens, so the list still shows the old
                                // value; the menu callback refreshes again once a choice is
                                // stored.
                                refreshSettleList();
                            }
                        });
                    }
                });
            }
        });
    }
}
