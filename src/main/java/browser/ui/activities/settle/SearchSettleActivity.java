/*
 * Shows one row naming the current search engine and opens BrowserHelper's engine menu when that
 * row is tapped. The row is built on a pool thread from the engine list and the saved SEARCHENGINE
 * index, then shown on the UI thread. The menu's callback rebuilds the list so the row can show
 * the new choice.
 */
package browser.ui.activities.settle;

import android.os.Bundle;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;
import com.norvanex.modulenetrequest.model.SearchEnigneBean;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * The search settings: the engine that searches (SEARCHENGINE, as the search box's engine menu keeps it).
 */
public class SearchSettleActivity extends SimpleListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.search_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SearchEnigneBean> engines = BrowserHelper.getInstance(context).getEngines();
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.search_settle), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(new SettleActivityBean(611, getString(R.string.search_engine), SettleAdapter.RowType.SELECT,
                    engines.get(Math.min(PrefsUtils.getInt("SEARCHENGINE", 0), engines.size() - 1)).getTitle()));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (items.get(position).getId() == 611) {
                        // The callback ignores the picked text and index and only rebuilds the
                        // list, which reads SEARCHENGINE again.
                        BrowserHelper.getInstance(context).showPopup(this, view, (text, index) -> refreshSettleList());
                    }
                });
            });
        });
    }
}
