package browser.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

import app.db.HistoryDao;
import app.util.BrowserState;
import app.util.ToastUtil;
import browser.AdManager;
import browser.BrowserActivity;
import layers.LayerFactory;
import per.goweii.anylayer.dialog.DialogLayer;
import prefs.ConfigStore;
import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import t5.GestureConfig;

/**
 * The main menu: a grid of the actions the user keeps in it, at the bottom of the screen (at the
 * side on pads and in side mode). Tapping an action runs it (as DIFINEDFUC with its id).
 */
public class ResideUtil {
    /** The actions of the page-controls pad, as action ids. */
    static final int[] CONTROLS = {23, 24, 60, 61, 16, 17, 54};
    private static ResideUtil instance;
    private final Activity activity;
    private final MenuHolder menuHolder = new MenuHolder();
    private DialogLayer panel;
    private BottomMenu controls;
    /** The menu's switches that are on (one-hand mode, desktop pages ...), by action id. */
    private final HashSet<Integer> active = new HashSet<>();

    private ResideUtil(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ResideUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ResideUtil(activity);
        }
        return instance;
    }

    static void run(int action) {
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIFINEDFUC, "" + action));
    }

    boolean isSideMode() {
        return BaseApplication.getAppContext().isPad() || FeatureSwitch.isSideMode(activity);
    }

    public void show() {
        ArrayList<MenuItemBean> items = new ArrayList<>();
        GestureConfig.loadResideMenu(items, isSideMode(), activity);
        GridView grid = new GridView(activity);
        grid.setId(R.id.reside_grid);
        grid.setBackgroundColor(Color.WHITE);
        grid.setNumColumns(ConfigStore.getInt("PAGELIE", 4));
        grid.setAdapter(new ArrayAdapter<MenuItemBean>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setText(getItem(position).getTitle());
                cell.setGravity(Gravity.CENTER);
                // A switch shows as on (one-hand mode, action 32, while it is on).
                cell.setTypeface(null, active.contains(getItem(position).getId()) ? Typeface.BOLD : Typeface.NORMAL);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            run(items.get(position).getId());
        });
        panel = LayerFactory.createDialog(activity).contentView(grid)
                .gravity(isSideMode() ? Gravity.END : Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#370C0C0C"));
        panel.show();
    }

    public void setHandMode(boolean on) {
        setActive(32, on);
    }

    /** Shows the menu's switch for the action as on or off. */
    public void setActive(int action, boolean on) {
        if (on) {
            active.add(action);
        } else {
            active.remove(action);
        }
    }

    public void hidePanel() {
        dismiss();
    }

    public void dismiss() {
        if (panel != null) {
            panel.dismiss();
        }
    }

    public MenuHolder getMenuHolder() {
        return menuHolder;
    }

    /** The menu's own actions. */
    public class MenuHolder {
        /** Offers the actions not in the menu yet; the one picked is added at its end. */
        public void showAddMenu() {
            dismiss();
            ArrayList<MenuItemBean> items = new ArrayList<>();
            GestureConfig.loadResideMenu(items, isSideMode(), activity);
            HashSet<Integer> ids = new HashSet<>();
            for (MenuItemBean item : items) {
                ids.add(item.getId());
            }
            BottomActionUtil picker = BottomActionUtil.create(activity);
            picker.setExcludeIds(ids);
            picker.setCallBack(action -> {
                ArrayList<Integer> saved = new ArrayList<>();
                for (MenuItemBean item : items) {
                    saved.add(item.getId());
                }
                saved.add(action.getId());
                PrefsUtils.putString(GestureConfig.menuKey(isSideMode()), BrowserState.getInstance().getGson().toJson(saved));
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CHANGERESIDEMENU));
            });
            picker.show();
        }

        /** Shows (or hides) a pad of page controls: top, bottom, a screen up or down, tabs. */
        public void showPcControl(boolean show) {
            dismiss();
            if (controls != null) {
                controls.doDismiss();
                controls = null;
            }
            if (!show) {
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            for (int action : CONTROLS) {
                names.add(GestureConfig.actionTitle(activity, action));
            }
            controls = BottomMenu.show((AppCompatActivity) activity, names, (text, index) -> run(CONTROLS[index]));
        }

        /** Switches the loading of pictures in pages on or off. */
        public void onLoadImageClick() {
            BrowserState state = BrowserState.getInstance();
            state.showImages = !state.showImages;
            for (AdManager page : ((BrowserActivity) activity).getBlockEngine().getTabs()) {
                ((WebView) page.getView()).getSettings().setLoadsImagesAutomatically(state.showImages);
            }
            ToastUtil.show(activity, state.showImages ? R.string.images_on : R.string.images_off);
        }

        /** Asks, then clears the history, cookies and site data. */
        public void clearAll() {
            dismiss();
            MessageDialog.show((AppCompatActivity) activity, R.string.tip, R.string.clear_all_data)
                    .setCancelButton(R.string.cancel)
                    .setOnOkButtonClickListener((dialog, v) -> {
                        HistoryDao.clearAll();
                        CookieManager.getInstance().removeAllCookies(null);
                        WebStorage.getInstance().deleteAllData();
                        ToastUtil.show(activity, R.string.cleared);
                        return false;
                    });
        }

        public void closeAll() {
            dismiss();
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.CLEARTAB));
        }

        public void exitReside() {
            dismiss();
        }

        /** Actions 41 and 42 are in no menu of this edition; they close the menu. */
        public void onGuanciClick() {
            dismiss();
        }

        public void onJiasuClick() {
            dismiss();
        }
    }
}
