/*
 * Static helpers for a web view module: deciding whether a page URL's host counts as trusted,
 * filling URL and constant placeholders into script text, reading JSON string lists from the
 * preferences store into sets, wrapping keyword matches in red font tags, and opening external app
 * links. openIntentUrl ties these together. It rewrites an intent link to its scheme and launches
 * it directly for a trusted page. Otherwise it consults the per-host status from
 * AppPermissionManager before asking the user. No state is held; the methods only read global
 * constants, preferences and app config.
 */
package com.norvanex.modulewebbase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulebase.globalvariable.GlobalConstants;
import com.norvanex.modulefunc.utils.AppConfig;
import com.norvanex.modulewebbase.R;

import app.util.BrowserState;
import app.util.UrlUtil;
import prefs.PrefsUtils;
import power.AppPermissionManager;
import app.urls.ApiUrls;
import browser.AdManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlUtils {
    /**
     * Only the host from UrlUtil.getDomain is compared, and a host without a dot is rejected. A
     * trusted entry matches when it ends with a dot plus the host, so host "example.org" is
     * accepted by entry "api.example.org" but not by entry "example.org" itself. Any exception
     * yields false.
     */
    public static boolean isTrustedUrl(String url) {
        if(TextUtils.isEmpty(url))
            return false;
        try {
            String onlyHost = UrlUtil.getDomain(url);
            if (TextUtils.isEmpty(onlyHost) || !onlyHost.contains("."))
                return false;
            String[] list = ApiUrls.trustedDomains;
            for (String s : list) {
                if (s != null && s.endsWith("." + onlyHost))
                    return true;
            }
            // The fixed host passes on an exact match or when it is a subdomain of the host.
            if (TextUtils.equals("webapp.example", onlyHost)
                    || "webapp.example".endsWith("." + onlyHost))
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null manager or empty URL gives false without calling isTrustedUrl.
     */
    public static boolean isTrustedTab(AdManager adManager) {
        if(adManager==null)
            return false;
        String url = adManager.getUrl();
        if(TextUtils.isEmpty(url))
            return false;
        try {
            return isTrustedUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The "yujianobj_url" token is replaced first, so placeholders inside the inserted URL are
     * replaced too. The loop is bounded by replacements.length, so placeholders needs at least
     * that many entries; a null data throws.
     */
    public static String applyUrlReplacements(String url, String data) {
        data = data.replace("yujianobj_url", url);
        for (int i = 0; i < GlobalConstants.replacements.length; i++) {
            data = data.replace(GlobalConstants.placeholders[i], GlobalConstants.replacements[i]);
        }
        return data;
    }

    /**
     * 获取js，并替换其中的变量
     */
    public static String applyTabUrlReplacements(AdManager adManager, String data) {
        // Stays empty when there is no manager or its URL is empty, so callers get "" rather than
        // unfilled script.
        String realJs = "";
        if (adManager != null && !TextUtils.isEmpty(adManager.getUrl())) {
            realJs = data.replace("yujianobj_url", adManager.getUrl());
            for (int i = 0; i < GlobalConstants.replacements.length; i++) {
                realJs = realJs.replace(GlobalConstants.placeholders[i], GlobalConstants.replacements[i]);
            }
        }
        return realJs;
    }


    /**
     * Reads the JSON string array stored under "MKWVLIST"; a missing value gives an empty set and
     * duplicates collapse. Parsing is not wrapped in a catch, so malformed JSON throws to the
     * caller.
     */
    public static HashSet<String> loadMkwvList() {
        ArrayList<String> whiteDeniArrayList = new ArrayList<>();
        String jsonStr = PrefsUtils.getString("MKWVLIST", "");
        Gson gson = BrowserState.getInstance().getGson();
        if(!TextUtils.isEmpty(jsonStr)) {
            ArrayList<String> cloudList = gson.fromJson(jsonStr
                    , new TypeToken<ArrayList<String>>() {
                    }.getType());
            whiteDeniArrayList.addAll(cloudList);
        }
        return  new HashSet<>(whiteDeniArrayList);
    }

    /**
     * When keywords is non-null, the single keyword is ignored and each entry is applied in turn
     * to the already highlighted text.
     */
    public static String highlightKeywords(String[] keywords , String value, String keyword) {
        if (keywords != null) {
            for(int i=0; i< keywords.length; i++){
                value = highlightKeyword(value, keywords[i]);
            }
            return value;
        }else
            return highlightKeyword(value, keyword);
    }

    /**
     * Pattern.quote makes the keyword literal and (?i) makes it case-insensitive; each match keeps
     * its own case, so "Java java" with "JAVA" gets both words wrapped. Any failure returns value
     * unchanged.
     */
    public static String highlightKeyword(String value, String keyword) {
        try {
            String word = "(?i)" + Pattern.quote(keyword);
            StringBuffer buffer = new StringBuffer();
            Pattern pattern = Pattern.compile(word);
            Matcher matcher = pattern.matcher(value);
            while (matcher.find()) {
                // quoteReplacement keeps a $ or \ in the matched text from being read as a group
                // reference.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement("<font color=\"#CD0000\">" + matcher.group() + "</font>"));
            }
            matcher.appendTail(buffer);
            return buffer.toString();
        }catch (Exception e){
            return value;
        }
    }
    /**
     * url is the link to launch; urll is the page it came from, whose host drives the trust and
     * permission checks.
     */
    public static void openIntentUrl(String url, Context context, String urll) {
        Intent intent = null;
        String schemeUrl = null;
        try {
            // 解析以intent://开头的链接
            if (url.contains("scheme=") && url.contains(";package")
                    && url.lastIndexOf(";package") > url.lastIndexOf("scheme=") + 7)
                schemeUrl = url.replaceFirst("^intent"
                        , Matcher.quoteReplacement(url.substring(url.lastIndexOf("scheme=") + 7, url.lastIndexOf(";package"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(schemeUrl))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
            // Nothing happens when no activity can handle the intent.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (!isTrustedUrl(urll)) {
                    String appUrl = UrlUtil.getHost(urll);
                    int mode = -1;
                    try {
                        // Mode 1 lets one fixed host skip the permission check when the config
                        // flag is set; a config error leaves mode at -1.
                        if (AppConfig.getInstance().getConfig().isDyappdirect() && TextUtils.equals(appUrl, "so.douyin.com")) {
                            mode = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AppPermissionManager.getStatus(appUrl) == PowerBean.Status.allow
                            || mode == 1) {
                        context.startActivity(intent);
                        return;
                    }
                    // A denied host is dropped silently; any other status falls through to asking
                    // the user.
                    if (AppPermissionManager.getStatus(appUrl) == PowerBean.Status.deny)
                        return;
                    // A copy is needed because intent is reassigned above, and the anonymous
                    // listener can only capture effectively final locals.
                    Intent finalIntent = intent;
                    // The cast requires an activity context; any other context throws
                    // ClassCastException, which the outer catch prints.
                    MessageDialog.show((AppCompatActivity) context, R.string.tip, R.string.HomeActivity_if_openapp, R.string.sure, R.string.cancel, R.string.no_alert)
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    context.startActivity(finalIntent);
                                    return false;
                                }
                            }).setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The third button hands the host to
                            // AppPermissionManager.enqueueDownload; an empty host skips the call.
                            if (!TextUtils.isEmpty(appUrl))
                                AppPermissionManager.enqueueDownload(appUrl, appUrl,
                                        "APP", 1);
                            return false;
                        }
                    });
                } else
                    context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The keys under which LoginStore keeps each site's logins (a JSON list in the settings store). */
    public static HashSet<String> getPasswordKeys() {
        HashSet<String> keys = new HashSet<>();
        String jsonStr = PrefsUtils.getString("", "");
        // Any parse failure, including a null list, is printed and leaves the returned set empty.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                ArrayList<String> list = BrowserState.getInstance().getGson().fromJson(jsonStr,
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
                keys.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }
}
