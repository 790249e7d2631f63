package app.bookmark.importer;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;

import java.util.ArrayList;

import app.db.AdWhiteDao;
import app.util.ToastUtil;
import c9.AdWhiteList;

/**
 * Opens the pages that list what the browser keeps.
 */
public class PageLauncher {
    public static void openHistory(Context context) {
        context.startActivity(new Intent(context, BookmarksHistoryActivity.class).putExtra("history", true));
    }

    /**
     * The ad settings: the hosts on the ad white list; tapping one takes it off. page and host
     * pick a part of the settings; the white list is the only one.
     */
    public static void openAdSettings(Context context, int page, String host) {
        ArrayList<String> hosts = new ArrayList<>(new AdWhiteDao(context).getAllUrls());
        BottomMenu.show((AppCompatActivity) context, hosts, (text, index) -> {
            AdWhiteDao.deleteByUrl(text);
            AdWhiteList.getInstance().remove(text);
            ToastUtil.show(context, R.string.white_removed);
        }).setTitle(R.string.ad_white_list);
    }
}
