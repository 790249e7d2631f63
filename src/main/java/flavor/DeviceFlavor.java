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

    /** Editions whose page core may not read the app's files; none is identified here. */
    public static boolean isRestrictedFileAccess() {
        return false;
    }

    /** The lite edition, told by its package name. */
    public static boolean isLiteMode() {
        return DeviceInfo.isLiteApp(BaseApplication.getAppContext());
    }

    /** Pages run on Android's WebView here, not on the Chromium core. */
    public static boolean isChromeCore() {
        return false;
    }

    /** Pages run on Android's WebView here, not on the Gecko core. */
    public static boolean isGeckoCore() {
        return false;
    }

    /** The language the app shows, such as "en". */
    public static String getLanguage() {
        return BaseApplication.getAppContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public static String getAppId() {
        return BaseApplication.getAppContext().getPackageName();
    }

    /** The compat layout (the bottom bar over the page); this edition lays the bar below it. */
    public static boolean isCompatMode() {
        return false;
    }

    public static boolean isMiui() {
        return DeviceInfo.isMiui();
    }

    public static boolean isFlyme() {
        return android.os.Build.DISPLAY != null && android.os.Build.DISPLAY.contains("Flyme");
    }

    /** The edition of the Google channel. */
    public static boolean isGoogleChannel(Context context) {
        return isGoogleEdition();
    }

    /*
     * The editions whose local file server listens on a port of their own (LocalServerHelper); no
     * package name here identifies them.
     */
    public static boolean isFirstFlavor(Context context) {
        return false;
    }

    public static boolean isSecondFlavor(Context context) {
        return false;
    }

    public static boolean isThirdFlavor(Context context) {
        return false;
    }

    public static boolean isFourthFlavor(Context context) {
        return false;
    }

    public static boolean isFifthFlavor(Context context) {
        return false;
    }

    /** The flavor that keeps its home page entry apart; not this one. */
    public static boolean isSpecialFlavor() {
        return false;
    }

    /**
     * Editions that open an AI search's results as a plain page rather than through the app's own
     * search (yjsearch://); none is identified here.
     */
    public static boolean useDirectOpen() {
        return false;
    }
}
