package wallpaper;

import android.content.Context;

import prefs.AppConfig;
import prefs.PrefsUtil;

/**
 * The picture behind the home page and the bar colours taken from it (HOMEBACKGROUND, HOMEBGTOPV,
 * HOMEBGV, HOMEBGVCOLOR).
 */
public class WallpaperManager {
    private static final WallpaperManager instance = new WallpaperManager();

    public static WallpaperManager getInstance(Context context) {
        return instance;
    }

    /** Back to no picture. */
    public void clear() {
        AppConfig.setHomeBackground("");
        PrefsUtil.putString("HOMEBGTOPV", "");
        PrefsUtil.putString("HOMEBGV", "");
        PrefsUtil.putInt("HOMEBGVCOLOR", -1);
    }
}
