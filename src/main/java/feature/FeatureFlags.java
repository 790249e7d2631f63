package feature;

import prefs.PrefsUtils;

/**
 * Switches for behaviours that are off until set in the settings store.
 */
public class FeatureFlags {
    /** Give the home page the focus once it has first loaded (AUTOFOCUSONLOAD). */
    public static boolean autoFocusOnLoad() {
        return PrefsUtils.getBoolean("AUTOFOCUSONLOAD", false);
    }
}
