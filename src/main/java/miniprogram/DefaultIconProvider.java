/*
 * Builds the two default launcher icons, with ids 1 and 2, each carrying its URL and a title bean
 * with an empty image. A fresh list and fresh beans are made on every call, so callers can change
 * them without affecting later calls.
 */
package miniprogram;

import com.example.moduledatabase.sql.model.LauncherIconBean;
import com.example.moduledatabase.sql.model.LauncherIconTitleBean;

import java.util.ArrayList;

/**
 * The launcher icons every home page has: the search engines' own pages.
 */
public class DefaultIconProvider {
    public static ArrayList<LauncherIconBean> getIcons() {
        ArrayList<LauncherIconBean> icons = new ArrayList<>();
        icons.add(icon(1, "Baidu", "https://m.baidu.com/"));
        icons.add(icon(2, "Sogou", "https://m.sogou.com/"));
        return icons;
    }

    private static LauncherIconBean icon(int id, String title, String url) {
        LauncherIconTitleBean titleBean = new LauncherIconTitleBean();
        titleBean.setTitle(title);
        titleBean.setImg("");
        LauncherIconBean icon = new LauncherIconBean();
        icon.setId(id);
        icon.setUrl(url);
        icon.setTitle(titleBean);
        return icon;
    }
}
