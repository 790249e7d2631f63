/*
 * Tests the page tools one at a time inside MenuHost instead of the full main screen: the
 * page-info drawer, the AI window, the search dialog, the bookmark dialog, the side panel, find in
 * page, the main menu grid, the tab overview and user scripts. The test object subscribes to the
 * default EventBus and records each HomeActivityEvent in posted, so a check reads the last entry
 * to see what a tool asked the main screen to do. Tools are reached through their getInstance
 * singletons, and some tests release them at the end.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulebase.beans.MenuItemBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.safe.SafeUtil;
import com.norvanex.modulefunc.utils.AiWindowManager;
import com.norvanex.modulefunc.utils.TabPageNavigator;
import com.norvanex.moduleuser.ui.view.BookmarkEditDialog;
import com.norvanex.moduleuser.ui.view.SearchTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.bookmark.importer.HistoryManager;
import app.db.BookmarkDao;
import app.db.HistoryDao;
import browser.utils.ResideUtil;
import browser.view.TabManager;
import prefs.PrefsUtils;
import t5.GestureConfig;
import ja.SidePanel;
import search.SearchHistoryDb;
import t5.UserSession;

/** The page tools the main menu opens, hosted in a plain browser screen. */
@RunWith(RobolectricTestRunner.class)
public class PageToolsTest {
    private MenuHost host;
    /**
     * JUnit builds a new test object for each test, so this list starts empty every time.
     */
    private final List<HomeActivityEvent> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        posted.add(event);
    }

    @Before
    public void openPage() {
        AppUnderTest.forgetEarlierApps();
        host = Robolectric.buildActivity(MenuHost.class).setup().get();
        host.getCurrentWeb().loadUrl("https://news.example/story");
        // Registration comes after the page loads, so posted does not record events from setup.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageInfoDrawerListsThePageAndCopiesItsAddress() throws Exception {
        SafeUtil.getInstance(host).showPanel("");
        ListView rows = ShadowDialog.getLatestDialog().findViewById(com.norvanex.modulefunc.R.id.lv_coment);
        Waits.until(() -> rows.getAdapter() != null);
        // Row 2 of the drawer has the page's address as its title, and clicking that row copies
        // the address to the clipboard.
        assertEquals("https://news.example/story", ((com.norvanex.modulebase.beans.SettleActivityBean) rows.getAdapter().getItem(2)).getTitle());

        rows.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/story", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SafeUtil.getInstance(host).destory();
    }

    @Test
    public void aiWindowLoadsItsPageForTheUserAndRunsTheDocumentInIt() {
        // The session user's id, 42, becomes the token parameter of the AI page's address; the
        // string "token" is not used there.
        UserSession.setUser(new UserMsgBean("42", "token"));
        AiWindowManager ai = AiWindowManager.getInstance(host);
        ai.refresh();
        ViewGroup web = host.findViewById(com.norvanex.modulefunc.R.id.ll_web);
        // The AI WebView is the last child of ll_web.
        WebView window = (WebView) web.getChildAt(web.getChildCount() - 1);
        ShadowWebView shadow = shadowOf(window);
        assertEquals("https://icons.example/newaitxt.php?token=42&night=false&language=en-US", shadow.getLastLoadedUrl());
        // The current page's address is sent as the from header of that load.
        assertEquals("https://news.example/story", shadow.getLastAdditionalHttpHeaders().get("from"));

        // The document is set before onPageFinished and is then run as window.addDoc with JSON
        // escaping, so Page "text" becomes {"key":"Page \"text\""}.
        ai.setDocument("Page \"text\"");
        shadow.getWebViewClient().onPageFinished(window, shadow.getLastLoadedUrl());
        assertEquals("window.addDoc({\"key\":\"Page \\\"text\\\"\"})", shadow.getLastEvaluatedJavascript());
        ai.destroy();
        // The user is cleared so the session does not outlive this test.
        UserSession.setUser(null);
    }

    @Test
    public void searchDialogSuggestsHistorySubmitsAndSwipesEntriesAway() throws Exception {
        SearchHistoryDb.saveKeyword("weather today");
        SearchHistoryDb.saveKeyword("weather tomorrow");
        SearchHistoryDb.saveKeyword("news");
        // HistoryManager is refreshed after the three keywords are saved.
        HistoryManager.getInstance().refresh();
        SearchTipDialog.getInstance(host).show("", "file:///android_asset/pages/homepage.html", "");
        EditText input = host.findViewById(com.norvanex.moduleuser.R.id.et_search);
        ListView tips = host.findViewById(com.norvanex.moduleuser.R.id.rv_tip);

        input.setText("weather");
        // Two of the three saved words contain "weather", and the one saved later, "weather
        // tomorrow", is expected first.
        Waits.until(() -> tips.getChildCount() == 2);
        assertEquals("weather tomorrow", ((com.norvanex.modulebase.events.HomeHistoryBean) tips.getAdapter().getItem(0)).getTitle());

        View row = tips.getChildAt(0);
        // A horizontal swipe from x=5 to width-5 across the vertical middle of the first row
        // removes that entry from both the list and SearchHistoryDb.
        float y = row.getTop() + row.getHeight() / 2f;
        AppUnderTest.swipe(tips, 5, tips.getWidth() - 5, y);
        Waits.until(() -> tips.getAdapter().getCount() == 1);
        assertFalse(SearchHistoryDb.getAll().contains("weather tomorrow"));

        input.setText("pizza near me");
        // The view two levels above ll_edit is the dialog's background. A touch near its
        // bottom-left corner saves the typed words and posts them as TOURLDECTIP.
        View background = (View) host.findViewById(com.norvanex.moduleuser.R.id.ll_edit).getParent().getParent();
        AppUnderTest.touch(background, MotionEvent.ACTION_DOWN, 5, background.getHeight() - 5);
        assertTrue(SearchHistoryDb.getAll().contains("pizza near me"));
        HomeActivityEvent sent = posted.get(posted.size() - 1);
        assertEquals(HomeActivityEvent.Type.TOURLDECTIP, sent.getType());
        assertEquals("pizza near me", sent.getMsg());
        SearchTipDialog.release();
    }

    @Test
    public void bookmarkDialogAddsEditsAndDeletesABookmark() {
        String url = "https://news.example/story";
        // With parent "0" and no id, the positive button saves a new bookmark.
        new BookmarkEditDialog(host, url, "Story", "0").show();
        click(AlertDialog.BUTTON_POSITIVE);
        NewBookmarkBean saved = BookmarkDao.getByUrl(url);
        assertEquals("Story", saved.getTitle());

        // Passing the saved id makes the dialog edit that bookmark.
        BookmarkEditDialog edit = new BookmarkEditDialog(host, url, saved.getTitle(), saved.getParent(), saved.getId());
        // The neutral button below runs this listener, which removes the bookmark by its URL.
        edit.setOnDeleteListener(() -> BookmarkDao.deleteByUrl(url));
        edit.show();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.norvanex.moduleuser.R.id.et_title)).setText("Big story");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Big story", BookmarkDao.getByUrl(url).getTitle());

        edit.show();
        click(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(BookmarkDao.contains(url));
    }

    @Test
    public void sidePanelListsBookmarksAndHistoryAndOpensAnEntry() {
        BookmarkDao.insertBookmark("Story", "https://news.example/story", "0", null, null);
        HistoryDao.insertHistory("Weather", "https://weather.example/", "");
        SidePanel panel = SidePanel.getInstance(host);
        panel.show();
        panel.showBookmarks();
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.norvanex.moduleuser.R.id.lv_items);
        // Bookmark rows are maps with a title key; one bookmark was inserted, so there is one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Story", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));

        panel.showHistory();
        assertEquals("Weather", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        // Tapping a history row posts an event whose message is that row's URL.
        list.performItemClick(null, 0, 0);
        assertEquals("https://weather.example/", posted.get(posted.size() - 1).getMsg());
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void findInPageStepsThroughTheMatches() {
        // The FindingWebView shadow searches this text, in which "cat" occurs three times.
        FindingWebView.text = "A cat, a hat and a cat in a hat with a cat.";
        browser.AdManager page = host.getCurrentWeb();
        TabManager.getInstance(host).show(page.getView(), new TabManager.FindCallback() {
            @Override
            public void dismiss() {
                page.clearMatches();
            }

            @Override
            public void last() {
                page.findNext(false);
            }

            @Override
            public void next() {
                page.findNext(true);
            }
        });
        ((EditText) host.findViewById(com.norvanex.modulemain.R.id.et_find)).setText("cat");
        TextView count = host.findViewById(com.norvanex.modulemain.R.id.tv_count);
        assertEquals("1/3", count.getText().toString());
        host.findViewById(com.norvanex.modulemain.R.id.tv_next).performClick();
        assertEquals("2/3", count.getText().toString());
        // From 2/3, the first backward step gives 1/3 and the second wraps round to 3/3.
        host.findViewById(com.norvanex.modulemain.R.id.tv_last).performClick();
        host.findViewById(com.norvanex.modulemain.R.id.tv_last).performClick();
        assertEquals("3/3", count.getText().toString());
        host.findViewById(com.norvanex.modulemain.R.id.tv_close).performClick();
        // Closing removes the find bar, so tv_count can no longer be found.
        assertEquals(null, host.findViewById(com.norvanex.modulemain.R.id.tv_count));
    }

    @Test
    public void mainMenuRunsAnActionAndTakesInAnAddedOne() {
        ResideUtil menu = ResideUtil.getInstance(host);
        menu.show();
        GridView grid = host.findViewById(com.norvanex.modulemain.R.id.reside_grid);
        assertEquals("Bookmarks", ((MenuItemBean) grid.getAdapter().getItem(0)).getTitle());
        grid.performItemClick(null, 0, 0);
        // The first item, Bookmarks, posts the message "2".
        assertEquals("2", posted.get(posted.size() - 1).getMsg());

        menu.getMenuHolder().showAddMenu();
        // The looper is idled so the add menu dialog is shown before its first entry is picked.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ArrayList<MenuItemBean> items = new ArrayList<>();
        GestureConfig.loadResideMenu(items, false, host);
        // The picked action is appended to the end of the menu that GestureConfig loads, with id
        // 1.
        assertEquals(1, items.get(items.size() - 1).getId());
    }

    @Test
    public void tabOverviewShowsTheSnapshotAndPagesAndPinsIt() {
        // This bitmap is later found by object identity in the view tree.
        Bitmap snapshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        TabPageNavigator.getInstance(host).show(null, snapshot);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView pages = host.findViewById(com.norvanex.modulefunc.R.id.rl_webview);
        assertEquals(1, pages.getAdapter().getItemCount());
        // The current page's card shows the snapshot; a tap on it goes to the page.
        ((View) findImage(snapshot).getParent()).performClick();
        assertEquals(HomeActivityEvent.Type.SELECTPAGE, posted.get(posted.size() - 1).getType());

        // After pin the snapshot image is still shown, and clicking it removes it from the view
        // tree.
        TabPageNavigator.getInstance(host).pin();
        View pinned = findImage(snapshot);
        pinned.performClick();
        assertEquals(null, findImage(snapshot));
    }

    @Test
    public void pagesRunTheUsersScripts() {
        // USERSCRIPTS holds a JSON array of name and value pairs, and the value is run as script
        // when a page finishes loading.
        PrefsUtils.putString("USERSCRIPTS", "[{\"name\":\"dark\",\"value\":\"document.body.style.background='black'\"}]");
        WebView page = (WebView) host.getCurrentWeb().getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://news.example/story");
        assertEquals("document.body.style.background='black'", shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Walks the window's views breadth first, using the list as both queue and record. Bitmaps are
     * compared by reference, so only the same Bitmap object matches. Returns null when no
     * ImageView in the tree holds it.
     */
    private View findImage(Bitmap bitmap) {
        ArrayList<View> all = new ArrayList<>();
        all.add(host.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View view = all.get(i);
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() == bitmap) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    all.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        return null;
    }

    private static void click(int button) {
        // Idles before the click so the dialog and its buttons exist, and after it so the click's
        // handlers have run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
