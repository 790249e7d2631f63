package t5;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulemain.R;

import java.util.ArrayList;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The main menu's actions and the ones the user put in the menu, kept as a JSON array of action
 * ids: RESIDEDATA_LEFTv2 for the side menu (pads, side mode), RESIDEDATAv3 otherwise.
 */
public class GestureConfig {
    public static String menuKey(boolean sideMode) {
        return sideMode ? "RESIDEDATA_LEFTv2" : "RESIDEDATAv3";
    }

    /** The name of an action, or null for an id that is no menu action. */
    public static String actionTitle(Context context, int id) {
        Resources res = context.getResources();
        int[] ids = res.getIntArray(R.array.menu_action_ids);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return res.getStringArray(R.array.menu_action_titles)[i];
            }
        }
        return null;
    }

    /** Fills list with the menu's actions in the user's order (the default menu until one is saved). */
    public static void loadResideMenu(ArrayList<MenuItemBean> list, boolean sideMode, Context context) {
        int[] ids = context.getResources().getIntArray(R.array.menu_default_ids);
        String saved = PrefsUtils.getString(menuKey(sideMode), "");
        if (!TextUtils.isEmpty(saved)) {
            ids = BrowserState.getInstance().getGson().fromJson(saved, int[].class);
        }
        list.clear();
        for (int id : ids) {
            String title = actionTitle(context, id);
            if (title != null) {
                list.add(new MenuItemBean(title, 0, id));
            }
        }
    }
}
