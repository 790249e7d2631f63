package za;

import android.content.Context;

/**
 * The app's own extensions, which a new engine runtime loads. This build ships none, so the
 * runtime's extensions are all there is: loading is done at once, and there is nothing to refresh.
 */
public class ExtensionManager {
    public interface ExtensionListener {
        void onLoaded(boolean result);
    }

    public static void loadExtensions(Context context, ExtensionListener listener, boolean force) {
        listener.onLoaded(true);
    }

    public static void refreshExtensions(Context context, ExtensionListener listener, boolean force) {
        if (listener != null) {
            listener.onLoaded(true);
        }
    }
}
