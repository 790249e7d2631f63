package flavor;

import android.content.Context;

import com.norvanex.modulefunc.activitys.BaseApplication;

import app.util.DeviceInfo;

/**
 * Which edition of the browser this is, told by the package name as DeviceInfo tells it. Editions
 * that no package name here identifies are not this build.
 */
public class DeviceFlavor {
    public static boolean isBetaEdition(Context context) {
        return DeviceInfo.isBetaBuild(context);
    }

    public static boolean isSecondaryEdition(Context context) {
        return DeviceInfo.isRainseeApp(context);
    }

    public static boolean isPlayEdition(Context context) {
        return DeviceInfo.isKtllqApp(context);
    }

    public static boolean isGoogleEdition() {
        return DeviceInfo.isKitoBuild(BaseApplication.getAppContext());
    }

    public static boolean isAltPlayEdition(Context context) {
        return false;
    }

    public static boolean isVideoPlayEdition(Context context) {
        return false;
    }

    public static boolean isHuaweiEdition() {
        return false;
    }

    public static boolean isChromeEdition() {
        return false;
    }

    public static boolean usesOutApi(Context context) {
        return false;
    }
}
