/*
 * Shows bookmarks and history in one drawer list, switched by two tabs. Each show method turns its
 * entries into title/url maps and hands them to fill, which bolds the chosen tab, records which
 * list is shown and swaps in a new adapter. The view is inflated the first time getView is called,
 * and fill calls it too, so either show method works even before init. getInstance keeps one panel
 * for each activity.
 */
package ja;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulecommon.DrawerBase;
import com.norvanex.moduleuser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.BookmarkDao;
import app.db.HistoryDao;
import app.util.BrowserUtil;

/**
 * The bookmarks and the history side by side in one panel; tapping an entry opens it.
 */
public class SidePanel extends DrawerBase {
    private static SidePanel instance;
    private ListView list;
    private TextView bookmarksTab;
    private TextView historyTab;
    private boolean bookmarksShown;

    public SidePanel(Activity activity) {
        mContext = activity;
    }

    public static synchronized SidePanel getInstance(Activity activity) {
        // A request from a different activity gets a new panel built on that activity, so the
        // panel's context is always the activity that asked for it.
        if (instance == null || instance.mContext != activity) {
            instance = new SidePanel(activity);
        }
        return instance;
    }

    @Override
    public void init() {
        getView();
        initDrawer();
    }

    /** The panel's view, for a panel or a whole screen. */
    public View getView() {
        // Inflation and the tab listeners happen once. Later calls return the same view, so the
        // list and tab fields stay bound to it.
        if (mMDrawercontentView == null) {
            mMDrawercontentView = LayoutInflater.from(mContext).inflate(R.layout.side_panel, null);
            list = mMDrawercontentView.findViewById(R.id.lv_items);
            bookmarksTab = mMDrawercontentView.findViewById(R.id.tv_bookmarks);
            historyTab = mMDrawercontentView.findViewById(R.id.tv_history);
            bookmarksTab.setOnClickListener(v -> showBookmarks());
            historyTab.setOnClickListener(v -> showHistory());
        }
        return mMDrawercontentView;
    }

    public void showBookmarks() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (NewBookmarkBean bookmark : BookmarkDao.getBookmarks()) {
            rows.add(row(bookmark.getTitle(), bookmark.getUrl()));
        }
        fill(rows, bookmarksTab);
    }

    /** Whether the list shows the bookmarks, not the history. */
    public boolean showsBookmarks() {
        return bookmarksShown;
    }

    public void showHistory() {
        List<Map<String, String>> rows = new ArrayList<>();
        // The try-with-resources closes the cursor once every row is read, even if reading fails.
        try (Cursor cursor = HistoryDao.queryAll()) {
            while (cursor.moveToNext()) {
                rows.add(row(cursor.getString(cursor.getColumnIndex("TITLE")), cursor.getString(cursor.getColumnIndex("URL"))));
            }
        }
        fill(rows, historyTab);
    }

    private static Map<String, String> row(String title, String url) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("url", url);
        return row;
    }

    private void fill(List<Map<String, String>> rows, TextView tab) {
        getView();
        // Tabs are compared by identity. Any tab other than bookmarksTab, which in practice is
        // historyTab, counts as history.
        bookmarksShown = tab == bookmarksTab;
        bookmarksTab.setTypeface(null, tab == bookmarksTab ? Typeface.BOLD : Typeface.NORMAL);
        historyTab.setTypeface(null, tab == historyTab ? Typeface.BOLD : Typeface.NORMAL);
        // The map keys "title" and "url" are bound to text1 and text2 here, so row() must use
        // exactly these keys.
        list.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The listener captures this rows list, so position indexes the same entries the adapter
        // shows. After the URL opens, the panel closes.
        list.setOnItemClickListener((parent, view, position, id) -> {
            BrowserUtil.openUrl(mContext, rows.get(position).get("url"));
            dismiss();
        });
    }
}
