package c9;

import android.text.TextUtils;

import java.util.HashSet;

import app.db.AdWhiteDao;
import app.urls.ApiUrls;
import app.util.UrlUtil;

/**
 * The hosts on which ads are not blocked, as kept by AdWhiteDao. The app's own server is always on
 * the list (locked): its pages carry no ads to block.
 */
public class AdWhiteList {
    private static AdWhiteList instance;
    private final HashSet<String> hosts;

    private AdWhiteList() {
        hosts = new AdWhiteDao(null).getAllUrls();
    }

    public static synchronized AdWhiteList getInstance() {
        if (instance == null) {
            instance = new AdWhiteList();
        }
        return instance;
    }

    /** Whether the list is in force; ad blocking always honours it. */
    public boolean isEnabled() {
        return true;
    }

    public synchronized boolean contains(String host) {
        return hosts.contains(host) || isLocked(host);
    }

    public boolean isLocked(String host) {
        return TextUtils.equals(host, UrlUtil.getHost(ApiUrls.getBaseUrl()));
    }

    public synchronized void add(String host) {
        hosts.add(host);
    }

    public synchronized void remove(String host) {
        hosts.remove(host);
    }
}
