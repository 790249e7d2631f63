package com.norvanex.modulewebbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulenetrequest.model.SearchEnigneBean;

import java.util.ArrayList;

import prefs.PrefsUtils;

/**
 * The search engines and which one searches: the last entry is the app's own search over several
 * engines at once.
 */
public class BrowserHelper {
    static final String KEY_ENGINE = "SEARCHENGINE";
    private static BrowserHelper instance;
    private final ArrayList<SearchEnigneBean> engines = new ArrayList<>();

    private BrowserHelper() {
        engines.add(new SearchEnigneBean("Bing", "https://www.bing.com/search?q="));
        engines.add(new SearchEnigneBean("Baidu", "https://www.baidu.com/s?wd="));
        engines.add(new SearchEnigneBean("Sogou", "https://www.sogou.com/web?query="));
        engines.add(new SearchEnigneBean("Google", "https://www.google.com/search?q="));
        engines.add(new SearchEnigneBean("Multi", "yjsearch://go?q="));
    }

    public static synchronized BrowserHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BrowserHelper();
        }
        return instance;
    }

    public ArrayList<SearchEnigneBean> getEngines() {
        return engines;
    }

    /** Lets the user pick the engine that searches from now on. */
    public void showPopup(Activity activity, View anchor, OnMenuItemClickListener listener) {
        ArrayList<String> names = new ArrayList<>();
        for (SearchEnigneBean engine : engines) {
            names.add(engine.getTitle());
        }
        BottomMenu.show((AppCompatActivity) activity, names, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                PrefsUtils.putInt(KEY_ENGINE, index);
                if (anchor instanceof ImageView) {
                    loadIcon((ImageView) anchor);
                }
                if (listener != null) {
                    listener.onClick(text, index);
                }
            }
        });
    }

    /** Shows which engine searches: its name on the icon. */
    public void loadIcon(ImageView icon) {
        String name = engines.get(Math.min(PrefsUtils.getInt(KEY_ENGINE, 0), engines.size() - 1)).getTitle();
        icon.post(() -> icon.setContentDescription(name));
    }
    /**
     * A page opened at url: the words of an engine's search are kept in the search history, except
     * in private mode.
     */
    public void handleUrl(String url) {
        if (BaseApplication.getAppContext().isOpenIncognitog() != 0) {
            return;
        }
        for (SearchEnigneBean engine : engines) {
            if (url != null && url.startsWith(engine.getUrl()) && url.length() > engine.getUrl().length()) {
                String words = android.net.Uri.decode(url.substring(engine.getUrl().length()).split("&")[0]);
                app.bookmark.importer.HistoryManager.getInstance().refresh();
                search.SearchHistoryDb.saveKeyword(words.replace('+', ' '));
                return;
            }
        }
    }

    /** Drops the helper; the next getInstance makes a new one. */
    public void release() {
        synchronized (BrowserHelper.class) {
            instance = null;
        }
    }

    public interface Callback {
        void onResult();
    }

    /**
     * Asks for the permissions (the storage ones when null) that are not granted yet; the callback
     * comes once the user has answered, or at once when nothing needs asking.
     */
    public void requestPermission(androidx.activity.ComponentActivity activity, String[] permissions, Callback callback) {
        String[] wanted = permissions != null ? permissions : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        for (String permission : wanted) {
            if (activity.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult();
            return;
        }
        activity.getActivityResultRegistry().register("permissions", new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                result -> callback.onResult()).launch(missing.toArray(new String[0]));
    }
}
