/*
 * Stand-in for the Firefox account service (the app's account and sync client on mozilla.components,
 * which can't be had here): plain, no one is ever signed in.
 */
package custom;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Firefox account that syncs the bookmarks. Its sign-in is a service that can't be had here
 * (mozilla.components, plain): no one is ever signed in, so nothing syncs.
 */
public class DeviceStateChecker {
    private static DeviceStateChecker instance;

    /** Whether a signed-in account syncs the bookmarks. */
    public static boolean isEnabled() {
        return isLoggedIn();
    }

    /** Whether anyone is signed in to the account: never, here. */
    public static boolean isLoggedIn() {
        return false;
    }

    public static synchronized DeviceStateChecker getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new DeviceStateChecker();
        }
        return instance;
    }

    /** Removes the bookmark from the account's copy; there is none while no one is signed in. */
    public void removeBookmark(String url) {
    }
}
