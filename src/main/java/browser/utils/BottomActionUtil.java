package browser.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulemain.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Picks one of the main menu's actions, leaving out those already chosen.
 */
public class BottomActionUtil {
    public interface BottomCallBack {
        void onActionSelected(SettleActivityBean action);
    }

    private final Activity activity;
    private Set<Integer> excludeIds = new HashSet<>();
    private BottomCallBack callBack;
    private BottomMenu menu;

    private BottomActionUtil(Activity activity) {
        this.activity = activity;
    }

    public static BottomActionUtil create(Activity activity) {
        return new BottomActionUtil(activity);
    }

    public void setExcludeIds(Set<Integer> ids) {
        excludeIds = ids;
    }

    public void setCallBack(BottomCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        int[] ids = activity.getResources().getIntArray(R.array.menu_action_ids);
        String[] titles = activity.getResources().getStringArray(R.array.menu_action_titles);
        ArrayList<SettleActivityBean> offered = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (!excludeIds.contains(ids[i])) {
                offered.add(new SettleActivityBean(ids[i], titles[i], SettleAdapter.RowType.BUTTOM, ""));
                names.add(titles[i]);
            }
        }
        menu = BottomMenu.show((AppCompatActivity) activity, names, (text, index) -> callBack.onActionSelected(offered.get(index)));
        menu.setTitle(R.string.menu_add);
    }

    public void destory() {
        if (menu != null) {
            menu.doDismiss();
        }
        if (instance == this) {
            instance = null;
        }
    }

    private static BottomActionUtil instance;

    /** The picker of the given screen, the same one until another screen asks. */
    public static BottomActionUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new BottomActionUtil(activity);
        }
        return instance;
    }

    /** Shows the actions under the given title. */
    public void show(String title) {
        show();
        menu.setTitle(title);
    }

    public interface CallBack {
        void onChanged();
    }

    /**
     * Lets the user pick the action for a gesture on a page; it is kept under
     * GESTURE&lt;page&gt;_&lt;gesture&gt;, where gesture.GestureUtil runs it, and then callBack hears of it.
     */
    public void show(int page, int gesture) {
        callBack = action -> {
            prefs.PrefsUtils.putString("GESTURE" + page + "_" + gesture, String.valueOf(action.getId()));
            if (changed != null) {
                changed.onChanged();
            }
        };
        show();
    }

    private CallBack changed;

    public void setCallBack(CallBack callBack) {
        changed = callBack;
    }
}
