package app.bookmark.importer;

import android.content.Context;

import prefs.PrefsUtils;

/**
 * The page core the user chose (CORETYPE): 1 the X5 core, 2 the system core, 3 the custom core.
 */
public class CoreManager {
    public CoreManager(Context context) {
    }

    public int getCoreType() {
        return PrefsUtils.getInt("CORETYPE", 2);
    }

    public void setCoreType(int type) {
        PrefsUtils.putInt("CORETYPE", type);
    }

    public boolean isX5Enabled() {
        return getCoreType() == 1;
    }

    public void setX5Enabled(boolean enabled) {
        setCoreType(enabled ? 1 : 2);
    }
}
