/*
 * Robolectric tests that fill the bookmark, history and login stores, open the bookmarks and
 * saved-passwords screens through the app's own entry points, and drive their lists with synthetic
 * touches. next() takes the intent the previous activity queued and builds the screen from it.
 * finger, drag and tap send down, move and up events at row midpoints, and advance the paused main
 * looper between events so that tap and long-press timeouts can fire. Each test gets a fresh test
 * server, and the main activity is torn down only when a test launched it.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanex.moduleuser.ui.activitys.DragActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.Autocomplete;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.db.BookmarkDao;
import app.db.HistoryDao;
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
    /**
     * Only the bookmarks test sets this, so stop() checks it for null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        server = AppUnderTest.startServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            // The pause, stop and destroy calls follow the lifecycle order, so the next test
            // starts without a live main screen.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the screen the activity asked for, checking that it is of the type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the intent the source activity queued. Checking its class before building
        // means the test fails here rather than on a screen of the wrong type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so any extras the source put in reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger on the list at x and at the middle of the row shown as its child. */
    private static void finger(ListView list, int action, int row, float x) {
        View view = list.getChildAt(row);
        // The y coordinate is the row's vertical midpoint in list coordinates: a child spanning
        // 100 to 180 is touched at 140.
        AppUnderTest.touch(list, action, x, (view.getTop() + view.getBottom()) / 2f);
    }

    /** Presses a row, holds it past the long-press time, moves over the other row and lets go. */
    private static void drag(ListView list, int from, int to) {
        finger(list, MotionEvent.ACTION_DOWN, from, list.getWidth() / 2f);
        // The clock moves past the tap timeout plus the long-press timeout, with 100 ms to spare,
        // so the pending long-press callback runs before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        finger(list, MotionEvent.ACTION_MOVE, to, list.getWidth() / 2f);
        finger(list, MotionEvent.ACTION_UP, to, list.getWidth() / 2f);
        // Runs the work posted by the drop before the caller asserts the new order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView list, int row, float x) {
        finger(list, MotionEvent.ACTION_DOWN, row, x);
        finger(list, MotionEvent.ACTION_UP, row, x);
        // Advances past the tap timeout so the list's pending click handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 100));
    }

    /** The child of the logins list that shows the user's login. */
    private static int rowOf(ListView logins, String user) {
        int row = 0;
        // Only laid-out children are searched, so the user must be visible. Otherwise getChildAt
        // returns null and the lookup throws.
        while (!text(logins.getChildAt(row), R.id.tv_nickname).equals(user)) {
            row++;
        }
        return row;
    }

    @Test
    public void theHomePagesBookmarksLinkListsTheBookmarksADragReordersThemAndATapOpensOne() throws Exception {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        BookmarkDao.insertBookmark("Mail", "https://mail.example/", "0", null, null);
        // Three history pages give the History tab more rows than the two bookmarks, so a drag can
        // start from row 2.
        for (String page : new String[]{"a", "b", "c"}) {
            HistoryDao.insertHistory("Page " + page, "https://pages.example/" + page, "");
        }
        controller = AppUnderTest.launch();
        MainActivity main = controller.get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_view);
        // The home page's web view and its "yjbrowser" bridge appear later than launch, so the
        // bridge call must wait for both.
        Waits.until(() -> home.webView != null && shadowOf(home.webView.getWebView()).getJavascriptInterface("yjbrowser") != null);

        ((HomeWebFragment.JsBridge) shadowOf(home.webView.getWebView()).getJavascriptInterface("yjbrowser")).go("norvanex:go_book#");
        // The bridge call makes the main screen start DragActivity, which next() picks up and
        // checks.
        DragActivity books = next(main, DragActivity.class);
        ListView list = books.findViewById(R.id.lv_items);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // Rows follow insertion order, so Mail, added second, sits at index 1.
        assertEquals("Mail", text(list.getChildAt(1), android.R.id.text1));

        // On the History tab a drag, even from a row past the bookmarks, moves no bookmark.
        books.findViewById(R.id.tv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 exists only in the history list. Switching back to bookmarks and finding News
        // still first shows that the drag moved nothing.
        drag(list, 2, 0);
        books.findViewById(R.id.tv_bookmarks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("News", text(list.getChildAt(0), android.R.id.text1));

        // A long press picks Mail up; letting go over News puts it first, and the order is kept.
        drag(list, 1, 0);
        assertEquals("Mail", text(list.getChildAt(0), android.R.id.text1));
        // The dropped order is written back to the store, not only shown in the list.
        assertEquals("Mail", BookmarkDao.getBookmarks().get(0).getTitle());
        // Clicking the top row, now Mail, finishes the screen and loads its address into the main
        // screen's current web view.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(books.isFinishing());
        assertEquals("https://mail.example/", shadowOf((WebView) main.getCurrentWeb().getView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void thePasswordsRowListsTheSavedLoginsAndDeletesTheTickedOnes() throws Exception {
        for (String user : new String[]{"ann", "bob", "cy"}) {
            LoginStore.saveLogin(new Autocomplete.LoginEntry.Builder().origin("https://" + user + ".example")
                    .formActionOrigin("https://" + user + ".example").username(user).password("secret").build());
        }
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.lv_settle);
        Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The settings row chosen here opens the passwords screen that next() then expects.
        AppUnderTest.clickSettleRow(rows, 102);

        PassWordRainsActivity passwords = next(settings, PassWordRainsActivity.class);
        // The logins list is reached as the third child of the settings list's parent.
        ListView logins = (ListView) ((ViewGroup) passwords.findViewById(R.id.lv_settle).getParent()).getChildAt(2);
        Waits.until(() -> logins.getChildCount() == 3);
        // The password is shown masked; the check assumes the masked form for "secret" is
        // "s*****t".
        assertEquals("s*****t", text(logins.getChildAt(rowOf(logins, "ann")), R.id.tv_pw));

        // A long press ticks ann, shown at once; a tap on her row unticks her, taps tick bob and
        // (on the box) cy, and the delete row removes the two.
        ListView settingsRows = passwords.findViewById(R.id.lv_settle);
        // Dragging a row onto itself is a plain long press with no move to another row.
        drag(logins, rowOf(logins, "ann"), rowOf(logins, "ann"));
        // The settings list growing to three rows shows that selection mode began; its row at
        // position 2 is later used as the delete action.
        Waits.until(() -> settingsRows.getCount() == 3);
        CheckBox annBox = logins.getChildAt(rowOf(logins, "ann")).findViewById(R.id.sb_checked);
        assertTrue(annBox.isChecked());
        tap(logins, rowOf(logins, "ann"), logins.getWidth() / 2f);
        tap(logins, rowOf(logins, "bob"), logins.getWidth() / 2f);
        // The tap lands at the x of the check box's centre, so cy is ticked through the box rather
        // than the row.
        tap(logins, rowOf(logins, "cy"), annBox.getLeft() + annBox.getWidth() / 2f);
        assertFalse(((CheckBox) logins.getChildAt(rowOf(logins, "ann")).findViewById(R.id.sb_checked)).isChecked());
        // A click on position 2 of the settings list removes the ticked logins, bob and cy.
        settingsRows.performItemClick(null, 2, 2);
        Waits.until(() -> logins.getCount() == 1);
        assertEquals("ann", text(logins.getChildAt(0), R.id.tv_nickname));
        // The store itself no longer holds bob's login, not just the list.
        assertEquals(0, LoginStore.getLogins("https://bob.example").length);
    }
}
