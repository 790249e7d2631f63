package browser.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvanex.modulemain.R;

import java.util.ArrayList;

import app.util.BrowserState;
import model.TabInfo;
import prefs.PrefsUtils;

/**
 * The entries of the page menus (0 a link's, 1 an image's, 2 the others), an entry's id being its
 * place in the menu's array. The ticked ones are kept as a JSON list of ids, in their order,
 * under MENU_LINKSv2, MENU_IMGLINKSv2 and MENU_OTHERv2; until then every entry is ticked.
 */
public class WebMenuListUtil {
    static final String[] KEYS = {"MENU_LINKSv2", "MENU_IMGLINKSv2", "MENU_OTHERv2"};
    static final int[] MENUS = {R.array.web_menu_links, R.array.web_menu_images, R.array.web_menu_other};

    /** The ticked entries first, in the kept order, then the others. */
    public static ArrayList<TabInfo> getMenuItems(Context context, int kind) {
        String[] titles = context.getResources().getStringArray(MENUS[kind]);
        String saved = PrefsUtils.getString(KEYS[kind], "");
        int[] ticked = TextUtils.isEmpty(saved) ? null : BrowserState.getInstance().getGson().fromJson(saved, int[].class);
        ArrayList<TabInfo> items = new ArrayList<>();
        boolean[] listed = new boolean[titles.length];
        if (ticked != null) {
            for (int id : ticked) {
                if (id >= 0 && id < titles.length && !listed[id]) {
                    items.add(new TabInfo(id, titles[id], true));
                    listed[id] = true;
                }
            }
        }
        for (int id = 0; id < titles.length; id++) {
            if (!listed[id]) {
                items.add(new TabInfo(id, titles[id], ticked == null));
            }
        }
        return items;
    }
}
