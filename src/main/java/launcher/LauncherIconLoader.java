package launcher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.example.moduledatabase.sql.model.MiniProgramEvent;
import com.example.moduledatabase.sql.model.MiniProgramLists;
import com.geek.thread.GeekThreadPools;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.UpdateChecker;

import java.util.ArrayList;

import app.util.BrowserState;
import miniprogram.DefaultIconProvider;
import miniprogram.MiniProgramStore;
import prefs.FlagStore;
import prefs.PrefsUtils;

/**
 * Loads the home page's launcher icons: the user's, kept as JSON under LAUNCHERICONS.
 */
public class LauncherIconLoader {
    private static final LauncherIconLoader instance = new LauncherIconLoader();

    public interface IconCallback {
        /** The user's icons, the default icons and the user's mini programs. */
        void onIconsLoaded(ArrayList<LauncherIconBean> icons, ArrayList<LauncherIconBean> defaults,
                           ArrayList<MiniProgramEvent> miniPrograms);

        /** The user's icons and the colour their titles take on the home page. */
        void onIconsReady(ArrayList<LauncherIconBean> icons, int textColor);
    }

    public static LauncherIconLoader getInstance(Context context) {
        return instance;
    }

    /** With async, the icons load on a pool thread and the callback runs there. */
    public void loadIcons(Context context, boolean async, IconCallback callback) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                ArrayList<LauncherIconBean> icons = readIcons();
                ArrayList<MiniProgramEvent> miniPrograms = new ArrayList<>();
                for (MiniProgramLists item : MiniProgramStore.getAll()) {
                    miniPrograms.add(item.getMiniProgramEvent());
                }
                callback.onIconsLoaded(icons, DefaultIconProvider.getIcons(), miniPrograms);
                callback.onIconsReady(icons, BaseApplication.getAppContext().isNightMode() ? Color.WHITE : Color.BLACK);
            }
        };
        if (async) {
            GeekThreadPools.executeWithGeekThreadPool(load);
        } else {
            load.run();
        }
    }

    /**
     * Keeps an icon after the user's others. The key of the last upload is dropped, so that the
     * home page's next load sends all the icons to the server again.
     */
    public void addIcon(LauncherIconBean icon) {
        ArrayList<LauncherIconBean> icons = readIcons();
        icons.add(icon);
        PrefsUtils.putString("LAUNCHERICONS", BrowserState.getInstance().getGson().toJson(icons));
        FlagStore.putString(UpdateChecker.ICONS_KEY, "");
    }

    private static ArrayList<LauncherIconBean> readIcons() {
        String json = PrefsUtils.getString("LAUNCHERICONS", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return BrowserState.getInstance().getGson().fromJson(json,
                        new TypeToken<ArrayList<LauncherIconBean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
