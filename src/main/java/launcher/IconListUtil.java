package launcher;

import android.text.TextUtils;

import com.example.moduledatabase.sql.model.LauncherIconBean;

import java.util.ArrayList;
import java.util.HashSet;

public class IconListUtil {
    /**
     * The icons in order, without those that open no site and without later icons for a site
     * already in the list.
     */
    public static ArrayList<LauncherIconBean> normalize(ArrayList<LauncherIconBean> icons) {
        ArrayList<LauncherIconBean> result = new ArrayList<>();
        HashSet<String> urls = new HashSet<>();
        for (LauncherIconBean icon : icons) {
            if (!TextUtils.isEmpty(icon.getUrl()) && urls.add(icon.getUrl())) {
                result.add(icon);
            }
        }
        return result;
    }
}
