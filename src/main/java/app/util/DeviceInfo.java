package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import flavor.DeviceFlavor;

public class DeviceInfo {

    public static boolean isSupported() {
        return true;
    }

    /**
     * Substring match on the package name, so "beta" anywhere in it counts. Any exception gives
     * false. The other package checks below work the same way.
     */
    public static boolean isBetaBuild(Context mContext) {
        try {
            if (mContext.getPackageName().contains("beta"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }
    public static boolean isMainApp(Context mContext) {
        try {
            if (mContext.getPackageName().contains("com.norvanex.internet"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isInternalBuild(Context mContext) {
        return isMainApp(mContext) || matchesBuildKey();
    }

    public static boolean isKitoBuild(Context mContext) {
        try {
            if (mContext.getPackageName().contains("kito"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Compares two constant strings, so the result is fixed at build time. With the strings shown
     * it is false, and isInternalBuild then rests on isMainApp alone.
     */
    public static boolean matchesBuildKey() {
        try {
            return TextUtils.equals("APP_KEY_PLACEHOLDER_1", "APP_KEY_PLACEHOLDER_2");
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isBuildKeyMatch() {
        return matchesBuildKey();
    }

    public static boolean isLiteApp(Context mContext) {
        try {
            if (mContext.getPackageName().contains("com.vellanex.lineght"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }
    public static boolean isRainseeApp(Context mContext) {
        try {
            if (mContext.getPackageName().contains("rainsee"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }
    public static boolean isKtllqApp(Context mContext) {
        try {
            if (mContext.getPackageName().contains("com.ktllq.play"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isResideMenuDemo(Context mContext) {
        try {
            if (mContext.getPackageName().contains("ResideMenuDemo"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Generated once and kept in the "Device" preferences, so it stays the same until app data is
     * cleared. apply() writes asynchronously, but the value is already in memory for the next
     * call.
     */
    public static String getDeviceId() {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(
                "Device", Context.MODE_PRIVATE);
        String key = "KEY_DEVICE_ID";
        String val = sp.getString(key, null);

        if (val == null) {
            val = UUID.randomUUID().toString();
            sp.edit().putString(key, val).apply();
        }

        return val;
    }

    /**
     * Uses the first locale in the user's list on N and above. A locale without a country yields a
     * trailing dash, as in "en-". Any failure gives "".
     */
    public static String getLocaleTag() {
        try {
            final Locale loc;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                loc = LocaleList.getDefault().get(0);
            } else {
                loc = Locale.getDefault();
            }

            return loc.getLanguage() + "-" + loc.getCountry();
        } catch (Exception ignored) {
            return "";
        }
    }

    public static boolean isPlaceholder() {
        return false;
    }
    public static String getPackageName2() {
        return BaseApplication.getAppContext().getPackageName();
    }

    /**
     * Starts a getprop process and blocks until its first line is read. Returns null if starting
     * or reading fails. Closing the reader twice is harmless.
     */
    private static String readSystemProp(String key) {
        String readProp = null;
        BufferedReader reader = null;
        Process manager = null;
        try {
            manager = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(manager.getInputStream()), 1024);
            readProp = reader.readLine();
            reader.close();
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (manager != null) {
                manager.destroy();
            }
        }
        return readProp;
    }

    /**
     * A public field that can be set directly; this class has no setter for it.
     */
    public static boolean isFastMode;

    public static boolean isFastMode() {
        return isFastMode;
    }

    public static boolean hasSmartBar() {
        boolean smartbar = false;
        try {
            // Only checks that the method exists. It is never invoked, so its return value plays
            // no part.
            Method m = Build.class.getMethod("hasSmartBar");
            smartbar = m != null;
        } catch (Exception e) {
            // Silent
        }
        return smartbar;
    }

    public static boolean isVivo() {
        boolean result = false;
        try {
            // Compared after lower-casing, so any capitalisation of the brand matches.
            if (Build.BRAND != null && Build.BRAND.toLowerCase().equals("vivo"))
                result = true;
        } catch (Exception e) {
            // Silent
        }
        return result;
    }


    public static void setDevMode(boolean devMode) {
        DeviceInfo.devMode = devMode;
    }

    static boolean devMode;

    public static boolean isDevMode() {
        return devMode;
    }

    /**
     * Treated as MIUI whenever the property has a non-empty value.
     */
    public static boolean isMiui() {
        String val = readSystemProp("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(val);
    }

    /** Voice input is off where the device has no speech recogniser. */
    public static boolean isVoiceDisabled(Context context) {
        return !android.speech.SpeechRecognizer.isRecognitionAvailable(context);
    }

    /** Whether a page's user agent can be chosen: the system WebView, this build's engine, takes one. */
    public static boolean isUserAgentSupported() {
        return true;
    }

    /** The edition sold through the store channel, told by its package name. */
    public static boolean isChannelBuild(Context context) {
        return isKtllqApp(context);
    }

    /**
     * The Google edition, where casting through another app is not offered.
     */
    public static boolean isRestricted(Context context) {
        return DeviceFlavor.isGoogleEdition();
    }

    /** The edition for users abroad: the store edition. */
    public static boolean isOverseas(Context context) {
        return isChannelBuild(context);
    }

    /** The lite edition has no feedback page. */
    public static boolean hidesFeedback(Context context) {
        return isLiteApp(context);
    }

    /** Which registration number the edition shows: 5A for the main app, 3A for the second, else 4A. */
    public static boolean usesIcp5a(Context context) {
        return isMainApp(context);
    }

    public static boolean usesIcp3a(Context context) {
        return isRainseeApp(context);
    }

    /** The build with the custom page core, which adds user scripts to its menu. */
    public static boolean isCustomBuild() {
        return DeviceFlavor.isGeckoCore();
    }

    /** The edition whose licences are its own page rather than the bundled file. */
    public static boolean usesLicensePage() {
        return DeviceFlavor.isChromeEdition();
    }

    /** The second store package, which has no download help page. */
    public static boolean isAltPackage(Context context) {
        return DeviceFlavor.isAltPlayEdition(context);
    }

    /** The video edition, which can open on its video list instead of the browser. */
    public static boolean hasAppEntry(Context context) {
        return DeviceFlavor.isVideoPlayEdition(context);
    }

    /** Whether the page core can be chosen: only where the X5 core is offered. */
    public static boolean hasCoreChoice(Context context) {
        return custom.AppLinks.isX5Build();
    }
}
