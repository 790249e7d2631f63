/*
 * Lets the user choose which buttons appear in the reside menu and in what order. loadMenuData
 * fills the shared static list on a pool thread, then setupAdapter runs on the UI thread to attach
 * a MenuAdapter and a drag helper. Removing, dragging and adding from the picker all change that
 * list in place and notify the adapter. saveMenu stores the ordered ids, posts a menu-change event
 * and closes the screen. Pressing back asks the user whether to save first.
 */
package browser.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import browser.utils.BottomActionUtil;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.views.SettingHeader;
import com.norvanex.modulebase.views.WrapContentGridLayoutManager;
import com.norvanex.modulefunc.activitys.BaseActivity;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.BrowserApp;
import com.norvanex.modulemain.R;

import app.util.BrowserState;
import app.util.DeviceInfo;
import app.util.ToastUtil;

import ma.MenuAdapter;

import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;

import t5.GestureConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

public class ResideSettleActivity extends BaseActivity {
    /**
     * The list is static and is handed to the adapter, so every edit on this screen goes straight
     * into it. onDestroy empties it, which means the next screen starts with nothing until
     * loadMenuData fills it again.
     */
    public static ArrayList<MenuItemBean> menuItems = new ArrayList<MenuItemBean>();

    private MenuAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private BottomActionUtil bottomUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is this activity, and the listeners below cast it to Activity or
        // AppCompatActivity.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_reside);
        // recyclerView and its layout manager have to exist before loadMenuData, because its
        // UI-thread callback attaches the adapter to recyclerView.
        initViews();
        loadMenuData();
    }

    private void initViews() {
        SettingHeader sh_top = findViewById(com.norvanex.moduleuser.R.id.sh_top);
        sh_top.setTitle(R.string.drag_title);
        sh_top.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (BaseApplication.getAppContext().isNightMode()) {
            sh_top.changeToNight();
        }

        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is still being filled on the pool thread until the adapter exists.
                if (adapter == null) return;
                bottomUtil = BottomActionUtil.create((Activity) context);
                // ids that must not be offered again in the picker
                HashSet<Integer> exists = new HashSet<>();
                for (int i = 0; i < menuItems.size(); i++) {
                    exists.add(menuItems.get(i).getId());
                }
                exists.add(26);
                if (FeatureSwitch.isSideMode(context)) {
                    exists.add(2);
                    exists.add(3);
                    exists.add(8);
                    exists.add(12);
                    if (!(DeviceInfo.isCustomBuild())) exists.add(37);
                    exists.add(7);
                    exists.add(10);
                    exists.add(40);
                    exists.add(50);
                    exists.add(45);
                    exists.add(38);
                }
                bottomUtil.setExcludeIds(exists);
                bottomUtil.setCallBack(new BottomActionUtil.BottomCallBack() {
                    @Override
                    public void onActionSelected(SettleActivityBean settleActivityBean) {
                        // The duplicate check is repeated when a button is picked, so a button
                        // already in the list gets a toast instead of a second copy.
                        for (int i = 0; i < menuItems.size(); i++) {
                            MenuItemBean bean = menuItems.get(i);
                            if (settleActivityBean.getId() == bean.getId()) {
                                ToastUtil.show(context.getString(R.string.no_same_button));
                                return;
                            }
                        }
                        // The icon variant is chosen by night mode at the moment of adding, and
                        // the new item is appended at the end.
                        menuItems.add(new MenuItemBean(settleActivityBean.getTitle(), BaseApplication.getAppContext().isNightMode() ? settleActivityBean.getNightIcon() : settleActivityBean.getIcon(), settleActivityBean.getId()));
                        adapter.notifyItemInserted(menuItems.size() - 1);
                    }
                });
                bottomUtil.show();
            }
        });

        recyclerView = findViewById(R.id.dragGridView);
        // The column count comes from the PAGELIE setting and defaults to 4 when it is unset.
        int columns = ConfigStore.getInt("PAGELIE", 4);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, columns));
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenu();
            }
        });
    }

    private void setupAdapter() {
        // This runs after every load. The first call builds the adapter and the drag support, and
        // later calls only refresh the existing adapter.
        if (adapter == null) {
            adapter = new MenuAdapter(context, menuItems, -1, new MenuAdapter.OnItemRemoveListener() {
                @Override
                public void onItemRemove(int position) {
                    // The position comes from MenuAdapter. Notifying only that one position lets
                    // the rows after it animate up into place.
                    menuItems.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            });

            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    int dragFlags;
                    // Grid layouts allow dragging in four directions, and any other layout manager
                    // allows only vertical dragging. Swipe flags are zero, so swiping never
                    // triggers onSwiped.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    } else {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    }
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    int fromPos = viewHolder.getAdapterPosition();
                    int toPos = target.getAdapterPosition();
                    // Swapping one neighbour at a time moves the item to its target and shifts the
                    // items in between by one place, which matches notifyItemMoved. For example,
                    // moving 0 to 2 in [A,B,C] first gives [B,A,C] and then [B,C,A].
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(menuItems, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(menuItems, i, i - 1);
                        }
                    }
                    adapter.notifyItemMoved(fromPos, toPos);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // 保存菜单顺序
    private void saveMenu() {
        // Only the ids are saved, in list order, as a JSON int array. For example, items with ids
        // 5, 1 and 9 are saved as [5,1,9].
        int[] resulta = new int[menuItems.size()];
        for (int i = 0; i < resulta.length; i++) {
            resulta[i] = menuItems.get(i).getId();
        }
        // Pad and side mode share one preference key and every other layout uses a second key, so
        // each keeps its own order.
        if (BaseApplication.getAppContext().isPad() || FeatureSwitch.isSideMode(context)) {
            PrefsUtils.putString("RESIDEDATA_LEFTv2", BrowserState.getInstance().getGson().toJson(resulta));
        } else {
            PrefsUtils.putString("RESIDEDATAv3", BrowserState.getInstance().getGson().toJson(resulta));
        }
        // The event tells the home screen to rebuild its reside menu from the saved ids before
        // this screen closes.
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. OK saves and finishes, while cancel finishes
        // without saving.
        MessageDialog.show((AppCompatActivity) context, context.getResources().getString(R.string.tip)
                , getString(R.string.save_result_sort)).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                saveMenu();
                return false;
            }
        }).setCancelButton(R.string.cancel).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                finish();
                return false;
            }
        });
    }

    public void loadMenuData() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // On a pad, side mode is forced to true. Otherwise FeatureSwitch decides which
                // menu set GestureConfig loads into the list.
                boolean isPad = BrowserApp.getInstance().isPad();
                boolean sideMode = isPad ? true : FeatureSwitch.isSideMode(context);
                GestureConfig.loadResideMenu(menuItems, sideMode, ResideSettleActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapter();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // bottomUtil exists only after the add button has been tapped at least once.
        if (bottomUtil != null) {
            bottomUtil.destory();
        }
        // Emptying the shared list keeps this session's edits out of the next opening unless they
        // were saved.
        menuItems.clear();
        super.onDestroy();
    }
}
