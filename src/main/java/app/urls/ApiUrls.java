/*
 * Builds the URL strings the app calls on its servers. Most are getBaseUrl plus a path. That base
 * is a fixed out-API address when DeviceFlavor.usesOutApi says so; otherwise it is the value
 * stored under MYUSESERVICEv2 in FlagStore, defaulting to api1.example. Other URLs use only the
 * base's host through getApiHost, the CDN host, or fixed hosts. updateServiceHost writes a new
 * base under the same key through AppConfig by rotating through API_HOSTS, and several getters
 * pick a path by build flavor, with the first matching check winning.
 */
package app.urls;

import android.text.TextUtils;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.net.URL;

import flavor.DeviceFlavor;

import prefs.AppConfig;
import prefs.FlagStore;

public class ApiUrls {

    /**
     * Ordered rotation list for updateServiceHost, whose default reads the last entry without a
     * length check, so the list must stay non-empty; its first entry is also getApiHost's
     * fallback.
     */
    public static final String[] API_HOSTS = new String[]{"api1.example", "api2.example", "api3.example", "api4.example", "api5.example"};

    public static String getBookmarkUrl() {
        return getBaseUrl() + "/Bookmark/get";
    }

    public static String getWhiteSetUrl() {
        return getBaseUrl() + "/White/set2";

    }

    public static String getBookmarkV2Url() {
        return getBaseUrl() + "/Bookmarkv2/get";

    }

    public static String getTvPlayerUrl() {
        return getBaseUrl() + "/User/getTvPlayer";
    }


    public static String getBrowserImgUrl(String imgFileName) {
        return getBaseUrl().replace("/index.php/api", "/static/browserimg/") + imgFileName;

    }

    /**
     * The flavor checks are tested in order and the first true one picks the path, so a device
     * matching both beta and another flavor gets updatebeta; with none matching it falls to
     * updatev3. The URL ends in type= for the caller to append a value.
     */
    public static String getUpdateUrl() {
        if (DeviceFlavor.isBetaEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/updatebeta?type=";
        } else if (DeviceFlavor.isSecondaryEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/updaterainseev3?type=";
        } else if (DeviceFlavor.isPlayEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/updateplayv3?type=";
        } else if (DeviceFlavor.isGoogleEdition()) {
            // The Google check is the only one in this chain that takes no application context.
            return getBaseUrl() + "/Init/updateKitoGoogle?type=";
        } else if (DeviceFlavor.isAltPlayEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/updateplaykt?type=";
        } else if (DeviceFlavor.isVideoPlayEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/updateVideoPlay?type=";
        } else {
            return getBaseUrl() + "/Init/updatev3?type=";
        }

    }

    public static String getMusicSearchUrl() {
        return getBaseUrl() + "/Search/getbymusic?q=";

    }

    public static String getVideoPlayerSettleUrl() {
        return getBaseUrl() + "/Settle/videoplayerv7";

    }

    public static String getPicSearchUrl() {
        return getBaseUrl() + "/Search/getbypic";

    }


    public static String getDonateUrl() {
        // The current time in milliseconds is placed in t on every call, so successive calls give
        // different URLs; the token value is left for the caller to append.
        return "https://admin.example/h5/pages/donate/donate?t=" + System.currentTimeMillis() + "&token=";

    }

    public static String getSearchUrl() {
        return getBaseUrl() + "/Search/getv3?q=";

    }

    public static String getWebIconUrl() {
        return "https://" + getCdnHost() + "/static/images/webicon.png";

    }

    /**
     * Fixed host used by the script and icon URLs; it does not follow getBaseUrl or
     * updateServiceHost.
     */
    public static String getCdnHost() {
        return "cdn.example";
    }

    public static String getWaitWxBindUrl() {
        return getBaseUrl() + "/User/waitwxbind";

    }

    public static String getCrxObjJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANCRXOBJ.js";

    }

    public static String getWaitWxLoginUrl() {
        return getBaseUrl() + "/User/waitwxlogin";

    }

    public static String getCrxUrl() {
        return getBaseUrl() + "/crx/get";
    }

    public static String getNewsXspUrl() {
        return getBaseUrl() + "/Newso/xsp";

    }

    public static String getDistinUrl() {
        // Uses getApiHost, so it keeps the current server's host but drops the /index.php/api
        // path; the %s is a String.format slot for the key.
        return "https://" + getApiHost() + "/public/distin.php?key=%s";

    }

    public static String getYouhuiObjJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANYOUHOUOBJ.js";

    }

    public static String getDistinMobileUrl() {
        return "https://" + getApiHost() + "/m/public/distin.php";

    }

    public static String getOnlineUrl() {
        return "https://admin.example/api/hulian/online?from=mobile";

    }

    public static String getDlanPlaceUrl() {
        return getBaseUrl() + "/Dlan/getPlace";

    }

    public static String getImportBookmarkUrl() {
        return getBaseUrl() + "/BookMark/importv4";

    }

    public static String getPayUrl() {
        return "https://" + getApiHost() + "/pay?money=";

    }

    public static String getPrintedTextUrl() {
        return "https://" + getApiHost() + "/admin/image/printedText";

    }

    public static String getDuanLianUrl() {
        return getBaseUrl() + "/Initv3/getDuanLian";

    }

    public static String getPrintedTextLinkUrl() {
        return "https://" + getApiHost() + "/admin/image/printedTextUrl";

    }

    public static String getEditHeadImgUrl() {
        return getBaseUrl() + "/User/editHeadimg";

    }

    public static String getQuitLoginUrl() {
        return "https://" + getApiHost() + "/admin/hulian/quitlogin";

    }

    public static String getEditNicknameUrl() {
        return getBaseUrl() + "/User/editNickname";

    }

    public static String getSecondPageNoticeUrl() {
        return getBaseUrl() + "/notice/secondPage";

    }

    /**
     * Huawei is checked first; the secondary, alternate-play and Chrome flavors share enginektv6,
     * video-play uses a Settle path instead of Init, and any other build gets enginev6.
     */
    public static String getEngineUrl() {
        if (DeviceFlavor.isHuaweiEdition()) {
            return getBaseUrl() + "/Init/enginehuawei";
        } else if (DeviceFlavor.isSecondaryEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/enginektv6";
        } else if (DeviceFlavor.isAltPlayEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Init/enginektv6";
        } else if (DeviceFlavor.isChromeEdition()) {
            return getBaseUrl() + "/Init/enginektv6";
        } else if (DeviceFlavor.isVideoPlayEdition(BaseApplication.getAppContext())) {
            return getBaseUrl() + "/Settle/engineplayv6";
        } else {
            return getBaseUrl() + "/Init/enginev6";
        }

    }

    public static String getSendDanmuUrl() {
        return getBaseUrl() + "/Together/senddanmu";

    }

    public static String getFastUrl() {
        return getBaseUrl() + "/User/getFast?num=";

    }

    public static String getPhoneSendUrl() {
        return getBaseUrl() + "/User/e_phone_send";

    }

    public static String getUploadUrl() {
        return getBaseUrl() + "/Upload/upload";

    }

    public static String getDlanSetUrl() {
        return getBaseUrl() + "/Dlan/set";

    }

    public static String getFileUploadUrl() {
        // Fixed hosts like this one are not affected by getBaseUrl's flavor switch or by
        // updateServiceHost.
        return "https://upload.example/upload.php";
    }

    public static String getSetTempVipUrl() {
        return getBaseUrl() + "/User/settempvipv3";

    }

    public static String getUploadTempUrl() {
        return getBaseUrl() + "/Upload/uploadtemp";

    }

    public static String getSetPositionUrl() {
        return getBaseUrl() + "/Together/setPositionv2";

    }

    public static String getCrxPageUrl() {
        return getBaseUrl() + "/crx/getPage";

    }

    public static String getTvplayerSetUrl() {
        return getBaseUrl() + "/Tvplayer/set";

    }

    public static String getCrxBolksUrl() {
        return getBaseUrl() + "/crx/getBolks";

    }

    public static String getShareHtmlsUrl() {
        return getBaseUrl() + "/Initv3/shareHtmls";

    }

    public static String getFoxByTypeUrl() {
        return getBaseUrl() + "/crx/getFoxByType";

    }

    public static String getSolightUrl() {
        return "https://" + getApiHost() + "/solight?form=app";

    }

    public static String getFoxTypeUrl() {
        return getBaseUrl() + "/crx/getFoxType";

    }

    public static String getUploadCombineUrl() {
        // Fixed record host, separate from the API base and its stored value.
        return "https://records.example/user/uploadCombine";

    }

    public static String getGobackJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANGOBACKJS.js";

    }

    public static String getUploadTxtUrl() {
        return "https://admin.example/api/upload/uploadTxtToFile";

    }

    public static String getAiTxtUrl() {
        return "https://icons.example/newaitxt.php?token=";
    }

    public static String getHomeJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANHOMEJS.js";
    }

    public static String getHomeIconRecordUrl() {
        return "https://records.example/user/uploadHomeIconRecord";
    }

    public static String getHulianIndexUrl() {
        return "https://admin.example/api/hulian/index?token=";
    }

    public static String getPcDataUrl() {
        return "https://" + getApiHost() + "/admin/upload/getPcData";
    }

    public static String getUploadPwUrl() {
        return getBaseUrl() + "/Password/uploadPw";
    }

    public static String getChoiceUrl() {
        // Two String.format slots, filled in order with the night value and then the theme; the v
        // parameter is constant.
        return getBaseUrl() + "/Index/choice?v=5901&night=%s&theme=%s";

    }

    /**
     * The id is concatenated as given, so the caller must pass a value already valid in a query
     * string.
     */
    public static String getImgByUidUrl(String id) {
        return getBaseUrl() + "/crx/getImgByUid?id=" + id;

    }

    public static String getUploadPwRainsUrl() {
        return getBaseUrl() + "/Password/uploadPwRains";

    }

    public static String getPhoneLoginUrl() {
        return getBaseUrl() + "/User/phonelogin";

    }

    public static String getDoLoginUrl() {
        return getBaseUrl() + "/User/dologinv2";

    }

    public static String getTogetherSetUrl() {
        return getBaseUrl() + "/Together/set";

    }

    public static String getNavigationAddUrl() {
        return getBaseUrl() + "/Navigation/add";

    }

    public static String getNavigationGetUrl() {
        return getBaseUrl() + "/Navigation/getv2";

    }

    public static String getBaiduChatUrl() {
        return getBaseUrl() + "/chat/useBaidu";

    }

    public static String getPhoneBindUrl() {
        return getBaseUrl() + "/User/phonebind";

    }

    public static String getNewsNewUrl() {
        return getBaseUrl() + "/Newso/newv2";

    }

    public static String getVideoBlockUrl() {
        return "https://" + getApiHost() + "/admin/index/videoblock";

    }

    public static void updateServiceHost(String currentUrl) {
        // 更新服务地址
        int length = API_HOSTS.length;
        String newHost = API_HOSTS[length - 1];
        try {
            URL url = new URL(currentUrl);
            String host = url.getHost();
            // The loop has no break, but with distinct entries at most one index matches, so the
            // result is the same.
            for (int index = 0; index < length; index++) {
                if (TextUtils.equals(API_HOSTS[index], host)) {
                    // The last index has no successor, so the else branch wraps to index 0.
                    if (index + 1 < length) {
                        newHost = API_HOSTS[index + 1];
                    } else {
                        newHost = API_HOSTS[0];
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // 更新到全局配置里
        AppConfig.putString("MYUSESERVICEv2", String.format("https://%s/index.php/api", newHost));
    }

    public static String getFileImgUrl(String icon) {
        // icon is placed into the file name by String.format, so pdf gives
        // .../img/fileimg/pdf.png.
        return String.format("https://files.example/img/fileimg/%s.png", icon);
    }

    public static String getDlanSmallUrl() {
        return "https://" + getApiHost() + "/sdk/small/getDlan";

    }

    public static String getCheckAccountUrl() {
        return getBaseUrl() + "/User/checkAcount";

    }

    public static String getQrCodeUrl() {
        return "https://" + getApiHost() + "/qrcode/build?text=";

    }

    public static String getYouhuiHomeUrl() {
        return "https://" + getApiHost() + "/youhuihome?from=app";

    }

    /**
     * id and version are concatenated into the query string as given, with no encoding.
     */
    public static String getCheckFoxVersionUrl(String id, String version) {
        return getBaseUrl() + "/crx/checkFoxVersion?id=" + id + "&version=" + version;

    }

    public static String getQqBindUrl() {
        return getBaseUrl() + "/User/qqbindv3";

    }

    public static String getCheckGptResultUrl() {
        return getBaseUrl() + "/Chat/checkGptResult";

    }

    public static String getQqLoginUrl() {
        return getBaseUrl() + "/User/qqloginv3";

    }

    /**
     * Ends in t= so the caller can append the value; as with the q= and num= endings elsewhere,
     * nothing is appended here.
     */
    public static String getCheckValidityUrl() {
        return getBaseUrl() + "/User/checkvalidityv5?t=";

    }

    public static String getQuickSearchUrl() {
        return getBaseUrl() + "/Searchso/quick";

    }

    public static String getClubUrl() {
        return "https://" + getApiHost() + "/club/";

    }

    public static String getReadModeJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANREADMODE.js";

    }

    public static String getPhoneConfirmUrl() {
        return getBaseUrl() + "/User/e_phone_confirm";

    }

    public static String getRegisterUrl() {
        return getBaseUrl() + "/User/doregisterv2";

    }

    public static String getCreateBookmarkUrl() {
        return getBaseUrl() + "/Upload/createBookMark";

    }

    public static String getRoomUrl() {
        return getBaseUrl() + "/Together/getroom";

    }

    public static String getSmallCreateUrl() {
        return "https://" + getApiHost() + "/admin/small/createurl";

    }

    public static String getParmSafeUrl() {
        return getBaseUrl() + "/Init/parmsafev2";

    }

    public static String getCreateIconFileUrl() {
        return getBaseUrl() + "/Upload/createIconFile";

    }

    public static String getTxtAutoChangeJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUUJIANTXTAUTOCHANGE.js";

    }

    public static String getPasswordDownloadUrl() {
        return getBaseUrl() + "/Password/download";

    }

    public static String getSearchObjJsUrl() {
        // The Chrome flavor gets its own script, and every other build gets the _v3 one.
        if (DeviceFlavor.isChromeEdition()) {
            return "https://" + getCdnHost() + "/static/js/YUJIANSEARCHOBJ_chrome.js";
        } else {
            return "https://" + getCdnHost() + "/static/js/YUJIANSEARCHOBJ_v3.js";
        }

    }

    public static String getPasswordDownloadRainsUrl() {
        return getBaseUrl() + "/Password/downloadRains";

    }

    public static String getChatEngineUrl() {
        return getBaseUrl() + "/Soso/eneigeForChat";

    }

    public static String getDownloadSjsUrl() {
        return getBaseUrl() + "/Initv2/downloadsjs?id=";

    }

    public static String getSosoEngineUrl() {
        // The Google flavor gets its own search-engine path, and all other builds get eneigev3.
        if (DeviceFlavor.isGoogleEdition()) {
            return getBaseUrl() + "/Soso/eneigeKitoGoogle";
        } else {
            return getBaseUrl() + "/Soso/eneigev3";
        }

    }

    public static String getEmailBindUrl() {
        return getBaseUrl() + "/User/emailbind";

    }

    /**
     * Returns only the host of getBaseUrl, for example api3.example after a rotation or
     * outapi.example for out-API builds. If the base cannot be parsed as a URL, it returns the
     * first API_HOSTS entry.
     */
    public static String getApiHost() {
        try {
            // new URL throws MalformedURLException for a stored value without a known protocol,
            // which the catch turns into the fallback host.
            URL url = new URL(getBaseUrl());
            return url.getHost();
        } catch (Exception ignore) {
            // 默认初始的地址
            return API_HOSTS[0];
        }

    }

    public static String getFreshAdminTokenUrl() {
        return "https://" + getApiHost() + "/admin/hulian/freshAdminToken";

    }

    /**
     * Out-API builds get the fixed out-API base before the stored value is consulted, and an
     * exception from the flavor check is swallowed and treated as not out-API.
     */
    public static String getBaseUrl() {
        try {
            if (DeviceFlavor.usesOutApi(BaseApplication.getAppContext())) {
                // This base also ends in /index.php/api, so getBrowserImgUrl's replacement still
                // applies to it.
                return "https://outapi.example/index.php/api";
            }
        } catch (Exception ignore) {
        }
        return FlagStore.getString("MYUSESERVICEv2", "https://api1.example/index.php/api");
    }


    public static String getScaleFitUrl() {
        return getBaseUrl() + "/Init/scalefit";
    }

    public static String getAidListUrl() {
        return getBaseUrl() + "/Init/aidlist";
    }

    public static String getSettleUrl() {
        // Chrome builds use an initv3 path and all others use settle/settlev12, both under the
        // same base.
        if (DeviceFlavor.isChromeEdition()) {
            return getBaseUrl() + "/initv3/settlechrome";
        } else {
            return getBaseUrl() + "/settle/settlev12";
        }

    }

    public static String getAiTxtJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANAITXT.js";

    }

    public static String getShopHaveUrl(String name, String version) {
        return getBaseUrl() + "/crx/getShopHave?name=" + name + "&version=" + version;

    }

    public static String getAiWebUrlJsUrl() {
        return "https://" + getCdnHost() + "/static/js/YUJIANAIWEBURL.js";

    }

    public static String getWhiteGetUrl() {
        return getBaseUrl() + "/White/getv2";

    }

    public static String getAllBookmarksUrl() {
        return getBaseUrl() + "/Bookmarkv2/getAllBookMarks";

    }

    /**
     * Like the other getApiHost URLs, this goes to the root of the current server's host rather
     * than under the API path.
     */
    public static String getM3u8Url() {
        return "https://" + getApiHost() + "/admin/image/m3u8";

    }

    public static String getAllJsUrl() {
        return getBaseUrl() + "/Initv2/alljs";

    }


    public static String getPositionGetUrl() {
        return getBaseUrl() + "/Together/getPositionv2";


    }

    /** What the linked computer asks of this phone; the caller appends the token. */
    public static String getHulianTaskUrl() {
        return getBaseUrl() + "/Hulian/task?token=";
    }

    /** Where this phone hands its data (kind: bookmarks, history, settings, tabs) to the linked computer. */
    public static String getHulianSyncUrl(String kind) {
        // kind becomes the last path segment, so bookmarks gives the base plus
        // /Hulian/sync/bookmarks; it is not encoded.
        return getBaseUrl() + "/Hulian/sync/" + kind;
    }

    /** The app's own pages, whose sites WebUrlUtils.isTrustedUrl trusts (by their last two labels). */
    public static final String[] trustedDomains = {"m.homepage.example", "m.portal.example", "m.home-portal.example"};

    /** Where the page-safety panel's lookup services are set (SafeConfig JSON). */
    public static String getConfigUrl() {
        // Built on getBaseUrl, so it follows the out-API flavor switch and the stored base like
        // the other API paths.
        return getBaseUrl() + "/web/config";
    }
}
