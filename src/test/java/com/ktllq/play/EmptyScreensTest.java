package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.moduleuser.ui.activitys.DragActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.Autocomplete;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db.BookmarkDao;
import app.passwords.LoginStore;
import appserver.AppServer;
import browser.homeweb.HomeFragment;
import browser.homeweb.HomeWebFragment;
import browser.ui.activities.SettingsActivity;
import browser.ui.activities.settle.PassWordRainsActivity;
import cn.vellanex.MainActivity;

/** The screens that were empty: the home page's bookmarks and the saved passwords. */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the screen the activity asked for, checking that it is of the type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomePagesBookmarksLinkListsTheBookmarksADragReordersThemAndATapOpensOne() throws Exception {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        BookmarkDao.insertBookmark("Mail", "https://mail.example/", "0", null, null);
        controller = AppUnderTest.launch();
        MainActivity main = controller.get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_view);
        Waits.until(() -> home.webView != null && shadowOf(home.webView.getWebView()).getJavascriptInterface("yjbrowser") != null);

        ((HomeWebFragment.JsBridge) shadowOf(home.webView.getWebView()).getJavascriptInterface("yjbrowser")).go("norvanex:go_book#");
        DragActivity books = next(main, DragActivity.class);
        ListView list = books.findViewById(R.id.lv_items);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Mail", text(list.getChildAt(1), android.R.id.text1));

        // A long press picks Mail up; letting go over News puts it first.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        View first = list.getChildAt(0);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.getWidth() / 2f, first.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mail", text(list.getChildAt(0), android.R.id.text1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(books.isFinishing());
        assertEquals("https://mail.example/", shadowOf((WebView) main.getCurrentWeb().getView()).getLastLoadedUrl());
    }

    @Test
    public void thePasswordsRowListsTheSavedLoginsAndDeletesTheTickedOnes() throws Exception {
        LoginStore.saveLogin(new Autocomplete.LoginEntry.Builder().origin("https://mail.example")
                .formActionOrigin("https://mail.example").username("ann").password("secret").build());
        LoginStore.saveLogin(new Autocomplete.LoginEntry.Builder().origin("https://forum.example")
                .formActionOrigin("https://forum.example").username("bob").password("letmein").build());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.lv_settle);
        Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((SettleActivityBean) rows.getAdapter().getItem(i)).getId() == 102) rows.performItemClick(null, i, i);
        }

        PassWordRainsActivity passwords = next(settings, PassWordRainsActivity.class);
        ListView logins = (ListView) ((ViewGroup) passwords.findViewById(R.id.lv_settle).getParent()).getChildAt(2);
        Waits.until(() -> logins.getCount() == 2);
        int annAt = text(logins.getAdapter().getView(0, null, logins), R.id.tv_nickname).equals("ann") ? 0 : 1;
        View ann = logins.getAdapter().getView(annAt, null, logins);
        assertEquals("s*****t", text(ann, R.id.tv_pw));
        assertEquals("bob", text(logins.getAdapter().getView(1 - annAt, null, logins), R.id.tv_nickname));

        // A long press ticks a login, and the delete row then removes it from the store.
        logins.getOnItemLongClickListener().onItemLongClick(logins, ann, annAt, annAt);
        ListView settingsRows = passwords.findViewById(R.id.lv_settle);
        Waits.until(() -> settingsRows.getCount() == 3);
        settingsRows.performItemClick(null, 2, 2);
        Waits.until(() -> logins.getCount() == 1);
        assertEquals(0, LoginStore.getLogins("https://mail.example").length);
    }
}
