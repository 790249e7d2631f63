/*
 * Lists the five bottom-bar keys, each row identified by its Direction constant, and passes a
 * clicked key to BottomKeyUtil.showKeySettle. The rows are built on a pool thread into the
 * inherited items list, and the list view and click listener are set up on the UI thread. The
 * BottomKeyUtil and BottomActionUtil instances obtained for this activity are released in
 * onDestroy.
 */
package browser.ui.activities.settle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import browser.ui.activities.settle.base.SimpleListActivity;
import browser.utils.BottomActionUtil;
import browser.utils.BottomKeyUtil;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;

import app.util.Direction;

import java.util.ArrayList;

public class BottomCustomSettleActivity extends SimpleListActivity {

    /**
     * Direction id of the last clicked key row; set in the click listener just before
     * showKeySettle is called.
     */
    private int selectedKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(com.norvanex.modulemain.R.string.custom_bottom_settle);
    }

    @Override
    protected void onDestroy() {
        // Both helpers are released before super.onDestroy runs.
        BottomKeyUtil.getInstance((Activity) context).destory();
        BottomActionUtil.getInstance((Activity) context).destory();
        super.onDestroy();
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The inherited items list is reused across refreshes: created on first use and
                // cleared afterwards, so rows do not pile up.
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                items.add(new SettleActivityBean(-1, getString(com.norvanex.modulemain.R.string.custom_bottom_settle), SettleAdapter.RowType.MAINTITLE, null));
                items.add(new SettleActivityBean(Direction.KEY_BACK, getString(com.norvanex.modulemain.R.string.key_back), SettleAdapter.RowType.SELECT, ""));
                items.add(new SettleActivityBean(Direction.KEY_MENU, getString(com.norvanex.modulemain.R.string.key_menu), SettleAdapter.RowType.SELECT, ""));
                items.add(new SettleActivityBean(Direction.KEY_CENTER, getString(com.norvanex.modulemain.R.string.key_center), SettleAdapter.RowType.SELECT, ""));
                items.add(new SettleActivityBean(Direction.KEY_MULTI, getString(com.norvanex.modulemain.R.string.key_muti), SettleAdapter.RowType.SELECT, ""));
                items.add(new SettleActivityBean(Direction.KEY_HOME, getString(com.norvanex.modulemain.R.string.key_home), SettleAdapter.RowType.SELECT, ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The title row carries id -1 and is ignored; any key row passes
                                // its Direction id and its title to showKeySettle.
                                if (items != null && items.size() > position && items.get(position).getId() != -1) {
                                    selectedKey = items.get(position).getId();
                                    BottomKeyUtil.getInstance((Activity) context).showKeySettle(selectedKey, items.get(position).getTitle());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

}
