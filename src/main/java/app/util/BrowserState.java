/*
 * Holds browser-wide settings, flags and small lookup tables in one shared object that other code
 * reaches through getInstance. Most maps, sets and caches start as null and are created by their
 * first put or add. Until then their getters return null, except getSettleBean and getStringSet,
 * which create on demand. Only getInstance is synchronized, so the other methods take no lock.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.norvanex.modulebase.R;
import com.norvanex.modulebase.beans.SettleBean;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Process-wide store for shared browser state and small caches.
 */
public class BrowserState {
    /**
     * The single shared instance. Both getInstance and the public constructor assign it, so any
     * direct `new BrowserState()` replaces what later callers get.
     */
    protected static BrowserState sInstance;

    /**
     * Creates the instance lazily on first call under the class lock. Later calls return that
     * object unless a direct constructor call has since replaced it.
     */
    public static synchronized BrowserState getInstance() {
        if (sInstance == null)
            sInstance = new BrowserState();
        return sInstance;
    }

    /**
     * Assigned from outside. clearHandler drops every pending callback and message posted to it.
     */
    public Handler uiHandler;

    Gson gson;
    public boolean showImages = true;
    /**
     * Created by putStringCache with room for 5 entries. LruCache counts each entry as one unless
     * sizeOf is overridden, so a sixth key evicts the least recently used one.
     */
    private LruCache<String, String> stringCache;
    Map<String, String> urlMap;
    private HashMap<String, String> pairMap;
    Map<String, String> titleMap;
    /**
     * Created by putObjectCache, holding 5 entries. getObjectCache returns null before the first
     * put or after eviction.
     */
    private LruCache<String, Object> objectCache;
    private SettleBean settleBean;
    private LruCache<String, Object> secondaryCache;
    LruCache<String, String> textCache;
    private String sessionToken;
    private HashSet<String> stringSet;
    private MemoryCache memCache;
    /**
     * Read and written through sInstance rather than this, so the shared instance always carries
     * the colour.
     */
    int themeColor = Color.BLACK;
    private Bitmap recoveryBitmap;


    public boolean enabled;
    private boolean showMenu = true;
    private boolean fullscreen = false;
    private boolean nightMode = true;
    private boolean smoothScroll = true;
    boolean pending = false;
    private boolean isPrivate = false;
    /**
     * Stays -1 until setOrientation is called.
     */
    private int orientation = -1;
    boolean hideBars = false;
    boolean loadingMode = false;
    boolean useDesktop = false;

    boolean autoSave = false;
    HashSet<String> whitelist = new HashSet<>();
    boolean compact = false;
    boolean darkTheme = false;
    boolean swipeBack = false;

    Object attachment = null;

    HashSet<String> disabledSet;

    String currentUrl = null;
    String homeUrl;

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    /**
     * Sets both flags to the same value, while setPrivate changes isPrivate only and leaves
     * pending as it was.
     */
    public void setPrivateAndPending(boolean isPrivate) {
        this.isPrivate = isPrivate;
        this.pending = isPrivate;
    }

    public float getTextScale() {
        return textScale;
    }

    float textScale = 1f;
    /**
     * Public and starts at -1; getIndex returns it unchanged.
     */
    public int index = -1;
    HashMap<String, String> headerMap;

    HashMap<String, Integer> indexMap;

    boolean isLocked = false;

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Returns the live map, or null until putHeader has accepted a non-empty key and value.
     */
    public HashMap<String, String> getHeaders() {
        return headerMap;
    }

    /**
     * Creates an empty SettleBean if none is set. A later setSettleBean(null) therefore makes the
     * next call build a fresh one.
     */
    public SettleBean getSettleBean() {
        if (settleBean == null)
            settleBean = new SettleBean();
        return settleBean;
    }

    String[] suggestions = null;

    public Map<String, String> getTitleMap() {
        return titleMap;
    }

    /**
     * Returns the live set, so callers' additions are seen by every other user of the shared
     * instance.
     */
    public HashSet<String> getStringSet() {
        if (stringSet == null)
            stringSet = new HashSet<>();
        return stringSet;
    }

    private String tempKey = null;

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public boolean isHideBars() {
        return hideBars;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isSwipeBack() {
        return swipeBack;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public boolean isWhitelisted(String key) {
        return whitelist.contains(key);
    }

    /**
     * False before the first addDisabled, because the set is only created there.
     */
    public boolean inDisabledSet(String key) {
        return disabledSet != null && disabledSet.contains(key);
    }

    public void removeDisabled(String key) {
        if (disabledSet != null)
            disabledSet.remove(key);
    }
    public void setIndexMap(HashMap<String, Integer> map) {
        this.indexMap = map;
    }
    public void setSuggestions(String[] arr) {
        this.suggestions = arr;
    }
    /**
     * Argument order is (url, id), but the map is keyed by id: putUrl("u", "7") stores 7 -> u. The
     * map is created on first use.
     */
    public void putUrl(String url, String id) {
        try {
            if (urlMap == null)
                urlMap = new HashMap<>();
            urlMap.put(id, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as putUrl: the entry is stored as id -> title.
     */
    public void putTitle(String title, String id) {
        try {
            if (titleMap == null)
                titleMap = new HashMap<>();
            titleMap.put(id, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setAttachment(Object attach) {
        attachment = attach;
    }

    public void putPair(String key, String value) {
        if (pairMap == null)
            pairMap = new HashMap<>();
        pairMap.put(key, value);
    }
    public void setTextScale(float scale) {
        textScale = scale;
    }

    /**
     * Writes to the shared instance, not to this, which matters only when this is not sInstance.
     */
    public void setThemeColor(int themeColor) {
        sInstance.themeColor = themeColor;
    }

    /**
     * Creates the MemoryCache with argument 1000 on the first put. getMemCache stays null until
     * then.
     */
    public void putMemCache(String key, Object val) {
        if (memCache == null)
            memCache = new MemoryCache(1000);
        memCache.put(key, val);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Maps title -> url in an LruCache of 1000 entries, created on first put.
     */
    public void putText(String title, String url) {
        if (textCache == null)
            textCache = new LruCache<>(1000);
        textCache.put(title, url);
    }

    /**
     * An empty key or null object is dropped silently. The guard also prevents the
     * NullPointerException that LruCache.put throws on null.
     */
    public void putObjectCache(String key, Object o) {
        if (TextUtils.isEmpty(key) || o == null)
            return;
        if (objectCache == null)
            objectCache = new LruCache<>(5);
        try {
            objectCache.put(key, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setSessionToken(String token) {
        this.sessionToken = token;
    }

    /**
     * No null guard here, so a null key or value makes LruCache.put throw. The cache is created
     * with 5 entries on first put.
     */
    public void putSecondaryObject(String key, Object o) {
        if (secondaryCache == null)
            secondaryCache = new LruCache<>(5);
        secondaryCache.put(key, o);
    }
    public void addDisabled(String key) {
        if (disabledSet == null)
            disabledSet = new HashSet<>();
        disabledSet.add(key);
    }

    public void setUseDesktop(boolean val) {
        this.useDesktop = val;
    }

    public void setDarkTheme(boolean val) {
        darkTheme = val;
    }

    public void setFullscreen(boolean val) {
        fullscreen = val;
    }

    public void clearHandler() {
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
    }

    public LruCache<String, String> getStringCache() {
        return stringCache;
    }

    public void setShowMenu(boolean val) {
        this.showMenu = val;
    }

    public Map<String, String> getUrlMap() {
        return urlMap;
    }

    public void setHideBars(boolean val) {
        this.hideBars = val;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setCompact(boolean val) {
        this.compact = val;
    }

    public String[] getSuggestions() {
        return suggestions;
    }

    /**
     * The URL is stored after UrlUtil.cleanUrl, so getCurrentUrl returns the cleaned form, not the
     * argument.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = UrlUtil.cleanUrl(currentUrl);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public MemoryCache getMemCache() {
        return memCache;
    }

    public void setSwipeBack(boolean swipeBack) {
        this.swipeBack = swipeBack;
    }

    public Object getObjectCache(String key) {
        return objectCache == null ? null : objectCache.get(key);
    }

    public void setPrivate(boolean val) {
        isPrivate = val;
    }

    /**
     * Before any putSecondaryObject the cache is null. The resulting exception is swallowed and
     * null is returned, as for a missing key.
     */
    public Object getSecondaryObject(String key) {
        try {
            return secondaryCache.get(key);
        } catch (Exception e) {
        }
        return null;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    /**
     * Rebuilds the bitmap from the drawable resource when it is absent or has been recycled. If
     * decoding throws, the previous value is returned, which may be null or recycled.
     */
    public Bitmap getRecoveryBitmap() {
        try {
            if (recoveryBitmap == null || recoveryBitmap.isRecycled()) {
                recoveryBitmap = BitmapUtils.drawableToBitmap(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.muti_recovery));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recoveryBitmap;
    }

    public int getThemeColor() {
        return sInstance.themeColor;
    }

    public LruCache<String, String> getTextCache() {
        return textCache;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Empty keys or values are ignored. The cache is created with 5 entries on the first accepted
     * put.
     */
    public void putStringCache(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        if (stringCache == null) {
            stringCache = new LruCache<>(5);
        }
        stringCache.put(key, value);
    }

    /**
     * One Gson instance is created lazily and reused for every later call.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * A null argument leaves the current payload in place, so this setter cannot clear it.
     */
    public void setPayload(Object payload) {
        if (payload != null) {
            this.payload = payload;
        }
    }
    Object payload;

    /**
     * Absolute path of homepage.css inside the app's internal files directory. getCssUri addresses
     * the same file name through a content URI.
     */
    public String getCssPath() {
        return BaseApplication.getAppContext().getFilesDir().getPath() + "/" + "homepage.css";
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * Registers this object as the shared instance, overwriting any earlier one.
     */
    public BrowserState() {
        sInstance = this;
    }

    /**
     * Builds a content URI whose authority is the package name plus ".fileprovider", with the path
     * segment internal_files before the file name.
     */
    public String getCssUri() {
        return "content://" + BaseApplication.getAppContext().getPackageName() + ".fileprovider/internal_files/homepage.css";
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public String getHtmlPath() {
        return BaseApplication.getAppContext().getFilesDir().getPath() + "/" + "homepage.html";
    }

    public void setSettleBean(SettleBean settleBean) {
        this.settleBean = settleBean;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    String lastUrl;

    /**
     * Skips the entry when either key or value is null or empty. The map is created on the first
     * accepted header.
     */
    public void putHeader(String key, String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            if (this.headerMap == null) {
                this.headerMap = new HashMap<>();
            }
            this.headerMap.put(key, value);
        }

    }

    public HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }

    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    String searchQuery = null;
    public Object getPayload() {
        return payload;
    }
}
