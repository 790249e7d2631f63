/*
 * Manages the browser's user-agent choice, stored in preferences as a selected list index plus the
 * chosen string. The list those indexes refer to is built by getUserAgentList: three preset agents
 * at 0 to 2, then custom entries decoded from a Gson JSON array, then a final "customs" entry with
 * an empty value. The add, remove and set methods edit only that JSON array, turning a list index
 * into a custom position by subtracting presetCount. setMode stores both the index and the agent
 * string that getCurrentUserAgent later returns.
 */
package app.db;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.example.moduledatabase.R;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.beans.TwoStringBean;
import com.norvanex.modulefunc.activitys.BaseApplication;

import app.util.BrowserState;
import app.util.DeviceInfo;
import prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAgentManager {

    /**
     * KEY_LIST holds the custom entries as JSON, KEY_INDEX the selected list index, KEY_UA the
     * selected agent string and KEY_UA_LAST an index saved by saveMode.
     */
    static String KEY_LIST = "CACHE_USERAGENT";
    static String KEY_INDEX = "CACHE_USERAGENT_INDEX";
    static String KEY_UA = "CACHE_USERAGENT_UA";
    static String KEY_UA_LAST = "CACHE_USERAGENT_UA_LAST";

    /**
     * Must equal the number of presets added at the head of getUserAgentList, since every custom
     * position is derived from it.
     */
    static int presetCount = 3;

    public static int addCustomUserAgent(TwoStringBean userAgent) {

        String listData = PrefsUtils.getString(KEY_LIST, "");

        ArrayList<TwoStringBean> customList = new ArrayList();
        if (!TextUtils.isEmpty(listData)) {
            // Unlike in getUserAgentList, a parse failure here is not caught and reaches the
            // caller.
            customList.addAll(BrowserState.getInstance().getGson().fromJson(listData, new TypeToken<ArrayList<TwoStringBean>>() {
            }.getType()));
        }

        customList.add(userAgent);
        PrefsUtils.putString(KEY_LIST, BrowserState.getInstance().getGson().toJson(customList));
        // Gives the new entry's list index: with two customs already stored, size becomes 3 and
        // the result is 3 - 1 + 3 = 5, after presets 0 to 2 and customs 3 and 4.
        return presetCount -1 + customList.size();
    }

    public static void removeCustomUserAgent(int selectedItem) {
        int currentSelected = PrefsUtils.getInt(KEY_INDEX, 0);
        // Removing the selected entry falls back to mode 0, the Android preset; removing one
        // before it shifts the saved index down, so with 5 selected, removing 4 stores 4.
        if (selectedItem == currentSelected) {
            setMode(0);
        } else if (selectedItem < currentSelected) {
            PrefsUtils.putInt(KEY_INDEX, currentSelected - 1);
        }

        int customItem = selectedItem - presetCount;

        String listData = PrefsUtils.getString(KEY_LIST, "");

        ArrayList<TwoStringBean> customList = new ArrayList();
        if (!TextUtils.isEmpty(listData)) {
            customList.addAll(BrowserState.getInstance().getGson().fromJson(listData, new TypeToken<ArrayList<TwoStringBean>>() {
            }.getType()));
        }

        // customItem is a position in the custom array, so list index 4 removes element 1;
        // ArrayList.remove throws for a position outside it.
        customList.remove(customItem);
        PrefsUtils.putString(KEY_LIST, BrowserState.getInstance().getGson().toJson(customList));
    }

    public static void setCustomUserAgent(int selectedItem, TwoStringBean userAgent) {
        int customItem = selectedItem - presetCount;

        String listData = PrefsUtils.getString(KEY_LIST, "");

        ArrayList<TwoStringBean> customList = new ArrayList();
        if (!TextUtils.isEmpty(listData)) {
            customList.addAll(BrowserState.getInstance().getGson().fromJson(listData, new TypeToken<ArrayList<TwoStringBean>>() {
            }.getType()));
        }

        // Replaces the entry in place; a preset index gives a negative position and set throws.
        customList.set(customItem, userAgent);
        PrefsUtils.putString(KEY_LIST, BrowserState.getInstance().getGson().toJson(customList));
    }

    public static String getMobileAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; Build/" + Build.ID + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.4280.141 Mobile Safari/537.36 KiToBrowser/124.0";
    }

    public static int getMobileMode() {
        int lastUserAgentIndex = PrefsUtils.getInt(KEY_UA_LAST, 0);
        // Index 1 is "Desktop Mode", so avoid returning it. Return 0 (Android) instead.
        return lastUserAgentIndex == 1 ? 0 : lastUserAgentIndex;
    }

    public static int getCurrentUserAgentIndex() {
        return PrefsUtils.getInt(KEY_INDEX, 0);
    }

    public static String getCurrentUserAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append("Mozilla/5.0 (Linux; Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("; ");
        builder.append(Build.MODEL);
        builder.append("; Build/");
        builder.append(Build.ID);

        // Use a dynamic fallback based on the developer mode
        String fallbackUA;
        if (DeviceInfo.isDevMode()) {
            // The dev-mode string differs from the other branch only by a prefix on the final
            // product token.
            builder.append(") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.4280.141 Mobile Safari/537.36 Firefox-KiToBrowser/124.0");
        } else {
            builder.append(") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.4280.141 Mobile Safari/537.36 KiToBrowser/124.0");
        }
        fallbackUA = builder.toString();

        String userAgent = PrefsUtils.getString(KEY_UA, fallbackUA);

        // Remove "Firefox-" if not in dev mode
        if (!DeviceInfo.isDevMode()) {
            // Outside dev mode this strips that prefix, so the stored Android preset comes back
            // with the same suffix as getMobileAgent.
            userAgent = userAgent.replace("Firefox-", "");
        }

        return userAgent;
    }

    /**
     * True while the desktop agent (index 1) is selected, so that the mobile/desktop switch goes
     * back to mobile next.
     */
    public static boolean isDesktopMode() {
        return getCurrentUserAgentIndex() == 1;
    }

    public static ArrayList<TwoStringBean> getUserAgentList(Context context) {
        ArrayList<TwoStringBean> uaList = new ArrayList<>();

        String androidUA = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; Build/" + Build.ID + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.4280.141 Mobile Safari/537.36 Firefox-KiToBrowser/124.0";
        uaList.add(new TwoStringBean("Android", androidUA));
        uaList.add(new TwoStringBean(context.getResources().getString(R.string.pc_mode), "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/110.0.4844.51 Safari/537.36"));
        uaList.add(new TwoStringBean("iPhone", "Mozilla/5.0 (iPhone 84; CPU iPhone OS 10_3_3 like Mac OS X) AppleWebKit/603.3.8 (KHTML, like Gecko) Version/10.0 MQQBrowser/7.8.0 Mobile/14G60 Safari/8536.25 MttCustomUA/2 QBWebViewType/1 WKType/1"));

        try {
            String content = PrefsUtils.getString(KEY_LIST, "");
            if (!TextUtils.isEmpty(content)) {
                uaList.addAll(BrowserState.getInstance().getGson().fromJson(content, new TypeToken<ArrayList<TwoStringBean>>() {
                }.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trailing entry has an empty value, so selecting it through setMode stores an empty
        // agent string.
        uaList.add(new TwoStringBean(context.getResources().getString(R.string.customs), ""));
        return uaList;
    }

    /**
     * Paired with getMobileMode, which maps a saved desktop index back to 0.
     */
    public static void saveMode() {
        PrefsUtils.putInt(KEY_UA_LAST, getCurrentUserAgentIndex());
    }

    public static String setMode(int index) {
        List<TwoStringBean> userAgents = getUserAgentList(BaseApplication.getAppContext());
        // List.get throws for an index outside the list, before either preference is written.
        String userAgent = userAgents.get(index).getValue();

        PrefsUtils.putInt(KEY_INDEX, index);
        // Index and string are written together here; editing a custom entry later does not
        // rewrite the stored string.
        PrefsUtils.putString(KEY_UA, userAgent);

        return userAgent;
    }

    /**
     * Select "Desktop Mode" (index 1).
     */
    public static void setDesktopMode() {
        setMode(1);
    }
}
