/*
 * Offers a choice between three browser cores as a card list under a header view, and stores the
 * chosen core type through CoreManager. refreshSettleList reads the stored type on a pool thread
 * and turns it into a zero-based selectedIndex. On the UI thread it then refills cores, attaches
 * the header and sets the click listener. CoreAdapter draws one card per entry in cores and
 * outlines the card whose position equals selectedIndex, while the third card instead opens a
 * browser page under ApiUrls.getBaseUrl().
 */
package browser.ui.activities.settle;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.beans.UpdateBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;

import app.urls.ApiUrls;
import app.bookmark.importer.CoreManager;
import app.util.BrowserUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CoreSettleActivity extends SimpleListActivity {

    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(com.norvanex.modulemain.R.string.item_viewpaper_one_core_text_0);
        // The header reuses view_settle_home with its URL row and icon list hidden; it is kept in
        // a field so the same view can be removed and re-added on each refresh.
        headerView = getLayoutInflater().inflate(com.norvanex.modulemain.R.layout.view_settle_home, null);
        headerView.findViewById(com.norvanex.modulemain.R.id.ll_url_root).setVisibility(View.GONE);
        headerView.findViewById(com.norvanex.modulemain.R.id.rv_icons).setVisibility(View.GONE);
    }

    /**
     * Backing data for CoreAdapter; it is created, cleared and filled on the UI thread before
     * showList creates or refreshes the adapter.
     */
    private ArrayList<UpdateBean> cores;

    /**
     * Zero-based row index of the current core, read by getView to choose the outlined card.
     */
    int selectedIndex = 0;

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                UpdateBean updateBean = new UpdateBean();
                updateBean.setIconRes(com.norvanex.modulemain.R.drawable.x5core);
                updateBean.setTitle(context.getString(com.norvanex.modulemain.R.string.x5_core));
                updateBean.setDescription("QQ浏览器同款内核，支持网页返回不重载，更加稳定;偶尔会加载失败，只能等待腾讯系统下发内核。");

                UpdateBean updateBean1 = new UpdateBean();
                updateBean1.setIconRes(com.norvanex.modulemain.R.drawable.syscore);
                updateBean1.setTitle(context.getString(com.norvanex.modulemain.R.string.origin_core));
                updateBean1.setDescription("安卓系统内置内核，由系统厂商维护，可能快，也可能慢。");

                UpdateBean updateBean2 = new UpdateBean();
                updateBean2.setIconRes(com.norvanex.modulemain.R.drawable.icon_vellanex);
                updateBean2.setTitle(context.getString(com.norvanex.modulemain.R.string.yujianplus));
                updateBean2.setDescription("作者定制内核，支持谷歌/火狐拓展，但是安装包较大，占用内存更多，需要下载【雨见】/【可拓浏览器】。");

                // Core types are stored starting at 1, list indexes start at 0
                selectedIndex = new CoreManager(context).getCoreType() - 1;
                // A stored type below 1 falls back to the second card; for example, getCoreType
                // returning 0 gives -1 here, which is replaced by 1.
                if (selectedIndex < 0) {
                    selectedIndex = 1;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cores == null) {
                            cores = new ArrayList<>();
                        } else {
                            cores.clear();
                        }

                        cores.add(updateBean);
                        cores.add(updateBean1);
                        cores.add(updateBean2);
                        showList();
                        // Removing before adding keeps exactly one header when refreshSettleList
                        // runs more than once.
                        listView.removeHeaderView(headerView);
                        listView.addHeaderView(headerView);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The header view takes position 0
                                int realPosition = position - 1;
                                if (realPosition < 0) {
                                    return;
                                }
                                // The third card acts as a link rather than a selectable core, so
                                // selectedIndex and the stored type are left unchanged.
                                if (realPosition == 2) {
                                    BrowserUtil.startBrowser(context, "");
                                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURL,
                                            ApiUrls.getBaseUrl() + "archives/13/"));
                                } else {
                                    // On API level 34 and above the first card cannot be chosen; a
                                    // toast is shown and nothing is stored.
                                    if (realPosition == 0 && Build.VERSION.SDK_INT >= 34) {
                                        ToastUtil.show("腾讯x5内核暂不支持安卓14");
                                        return;
                                    }
                                    selectedIndex = realPosition;
                                    // The ListView position equals realPosition plus one, which is
                                    // the stored core type. Clicking position 2 selects the second
                                    // card and stores 2, and the next refresh turns that back into
                                    // index 1.
                                    new CoreManager(context).setCoreType(position);
                                    // The adapter is invalidated so every card is redrawn with the
                                    // new outline before the base class's notifyChanged runs.
                                    adapter.notifyDataSetInvalidated();
                                    notifyChanged();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void showList() {
        // Replaces the inherited list display so the ListView uses CoreAdapter over cores; the
        // adapter is created once, and later calls only notify it.
        if (adapter == null) {
            adapter = new CoreAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    CoreAdapter adapter;

    public class CoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // cores is filled before showList first creates this adapter, so it is non-null
            // whenever the adapter is queried.
            return cores.size();
        }

        @Override
        public Object getItem(int position) {
            return cores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(context, com.norvanex.modulebase.R.layout.item_core_bean, null);
            ImageView iv_core = v.findViewById(com.norvanex.modulemain.R.id.iv_core);
            TextView tv_name = v.findViewById(com.norvanex.modulemain.R.id.tv_main);
            // In night mode only the title text is switched to white; the description keeps its
            // layout color.
            if (BaseApplication.getAppContext().isNightMode()) {
                tv_name.setTextColor(Color.WHITE);
            }
            TextView tv_des = v.findViewById(com.norvanex.modulemain.R.id.tv_subtitle);
            ConstraintLayout constraintLayout = v.findViewById(com.norvanex.modulemain.R.id.cl_root);
            UpdateBean item = cores.get(position);
            if (position == selectedIndex) {
                constraintLayout.setBackgroundResource(com.norvanex.modulemain.R.drawable.ignore_blue_line);
            } else {
                // Resetting the background to 0 removes the outline from a card that was selected
                // before.
                constraintLayout.setBackgroundResource(0);
            }
            iv_core.setImageResource(item.getIconRes());
            tv_name.setText(item.getTitle());
            tv_des.setText(item.getDescription());
            return v;
        }
    }
}
