/*
 * Lets the user choose and order the entries of three web menus, each picked by a radio tab, and
 * stores the checked entries for each menu. loadMenuItems fills the shared menuItems list from
 * WebMenuListUtil for the current tab and creates the adapter and drag helper on first use.
 * DragCallback reorders that same list as rows are dragged. saveMenuSelection writes the ids of
 * checked rows, in their current order, as JSON under the key for checkedTabId; it runs on the OK
 * button and before each tab switch. initViews must run before loadMenuItems, because
 * loadMenuItems needs recyclerView.
 */
package browser.ui.activities.settle;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BrowserState;
import app.util.ToastUtil;

import browser.adapter.WebMenuAdapter;
import browser.utils.WebMenuListUtil;

import com.norvanex.modulebase.views.SettingHeader;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.base.BaseBackActivity;
import com.norvanex.modulemain.R;

import model.TabInfo;

import prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;

public class WebMenuSettleActivity extends BaseBackActivity {

    protected SettingHeader header;
    private RecyclerView recyclerView;
    private WebMenuAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Loading, dragging and saving all share this list. It is cleared and refilled in place on
     * each load and is not reassigned.
     */
    private ArrayList<TabInfo> menuItems = new ArrayList<>();

    // 当前选择的 tab
    private int checkedTabId = R.id.rb_menu_link;

    /** 根据当前 tab 加载对应数据并刷新 RecyclerView */
    private void loadMenuItems() {
        // 1. 决定拿哪个数据源
        ArrayList<TabInfo> newData;
        // The link tab loads menu type 0 and the image tab type 1, and any other checked id falls
        // through to type 2. saveMenuSelection uses the same three-way split to choose its key.
        if (checkedTabId == R.id.rb_menu_link) {
            newData = WebMenuListUtil.getMenuItems(context, 0);
        } else if (checkedTabId == R.id.rb_menu_imgs) {
            newData = WebMenuListUtil.getMenuItems(context, 1);
        } else {
            newData = WebMenuListUtil.getMenuItems(context, 2);
        }

        // 2. 更新数据
        menuItems.clear();
        menuItems.addAll(newData);

        // 3. 根据 adapter 是否 null，决定 init 还是 refresh
        if (adapter == null) {
            // The first load creates the adapter and drag helper once; later tab switches only
            // notify the adapter.
            adapter = new WebMenuAdapter(menuItems);
            recyclerView.setAdapter(adapter);
            // 绑定拖拽帮助类
            itemTouchHelper = new ItemTouchHelper(new DragCallback());
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        header = findViewById(R.id.sh_top);
        if (BaseApplication.getAppContext().isNightMode())
            header.changeToNight();
        header.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.lv_rvmain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 确定按钮保存当前状态
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenuSelection();
                ToastUtil.show(context.getString(R.string.doanloadsuccess));
            }
        });

        // Tab 切换监听
        RadioGroup group = findViewById(com.norvanex.moduleuser.R.id.bean_radio_group);
        // The old tab's selection must be saved before checkedTabId changes, because
        // saveMenuSelection picks its key from that field. In the other order, the old tab's
        // checks would be stored under the new tab's key.
        group.setOnCheckedChangeListener((RadioGroup radioGroup, int id) -> {
            // 切换前先保存之前 tab 的选中状态
            saveMenuSelection();
            checkedTabId = id;
            loadMenuItems();
        });
    }

    /** 保存当前 tab 的选中状态 */
    private void saveMenuSelection() {
        // Ids are collected in list order, which keeps the dragged order; checked ids 5 then 2 are
        // stored as [5,2], and no checked rows store [].
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (TabInfo info : menuItems) {
            if (info.isChecked()) {
                selectedIds.add(info.getId());
            }
        }

        String spKey;
        if (checkedTabId == R.id.rb_menu_link) {
            spKey = "MENU_LINKSv2";
        } else if (checkedTabId == R.id.rb_menu_imgs) {
            spKey = "MENU_IMGLINKSv2";
        } else {
            spKey = "MENU_OTHERv2";
        }
        PrefsUtils.putString(spKey, BrowserState.getInstance().getGson().toJson(selectedIds));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_menu);

        initViews();
        loadMenuItems();
        header.setTitle(R.string.page_menu);

    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
            // Only up and down drags are allowed, and there are no swipe directions, which leaves
            // onSwiped empty.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView rv,
                              RecyclerView.ViewHolder src,
                              RecyclerView.ViewHolder tgt) {
            int from = src.getAdapterPosition(), to = tgt.getAdapterPosition();
            // Each move swaps the two positions in menuItems and mirrors the change in the
            // adapter, so the saved order follows what is on screen.
            Collections.swap(menuItems, from, to);
            adapter.moveItem(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder vh, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag, so startDrag is only needed to start one in some other
            // way.
            return true;
        }
    }
    /** 开始拖动 */
    public void startDrag(RecyclerView.ViewHolder vh) {
        // itemTouchHelper is created on the first loadMenuItems, so a call before that does
        // nothing.
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(vh);
        }
    }

}
