/*
 * Runs storage, password, timing, network, notification, word-splitting, local-server and
 * popup-menu helpers under Robolectric, with each test standing alone against the application
 * context. AppUnderTest.forgetEarlierApps runs before every test. The database tests write through
 * the DAOs and read the rows back, sometimes through a raw query on AppDbHelper's database so the
 * stored form can be checked. Tests whose work ends off the main thread poll with Waits.until.
 * Tests driven by the main looper move its clock by hand with the shadow's idle and idleFor.
 */
package com.ktllq.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sql.model.AutoFillBean;
import com.norvanex.modulebase.beans.MenuItem;
import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulebase.views.ItemPopupMenu;
import com.norvanex.modulefunc.utils.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.Autocomplete;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.db.AccountDao;
import app.db.AutoFillDao;
import app.db.TranslateHistoryDao;
import app.passwords.LoginStore;
import app.util.Debouncer;
import app.util.NetSpeedCalculator;
import app.util.NetSpeedMonitor;
import app.util.NetworkTypeUtils;
import app.util.NotificationHelper;
import app.util.WordSegmenter;
import localserver.LocalServerHelper;
import prefs.FlagStore;
import s5.AppDbHelper;
import t5.UserSession;

/** The helpers, stores and DAOs that only other versions of the app call. */
@RunWith(RobolectricTestRunner.class)
public class LeftoversTest {
    /**
     * Robolectric's application, shared by the database helper, the files directory and the
     * notification service lookups below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierApps() {
        AppUnderTest.forgetEarlierApps();
    }

    @Test
    public void autoFillKeepsOneEncryptedLoginPerHostAndName() {
        // The first two saves share both host and login name, so the second replaces the first.
        // The third differs by name and adds a row, which leaves two rows in all.
        AutoFillDao.saveOrUpdate(login("mail.example", "ann", "first"));
        AutoFillDao.saveOrUpdate(login("mail.example", "ann", "second"));
        AutoFillDao.saveOrUpdate(login("mail.example", "bob", "third"));

        AutoFillBean ann = AutoFillDao.findByHostAndLogin("mail.example", "ann");
        assertEquals("second", ann.getPassword());
        assertEquals(2, AutoFillDao.getAllPasswords().size());
        // The raw query skips the DAO's decoding and reads the column as stored. Its value must
        // differ from the plain "second", which shows the password is not kept as typed.
        try (Cursor raw = AppDbHelper.getInstance(context).getReadableDatabase()
                .rawQuery("select password from autofill where _id = ?", new String[]{"" + ann.getId()})) {
            // The result of moveToFirst is not checked; the row exists because the DAO has just
            // found it by the same id.
            raw.moveToFirst();
            assertNotEquals("second", raw.getString(0));
        }
        // Deleting by the id from the lookup must make the same host and name lookup return null.
        AutoFillDao.deleteById(ann.getId());
        assertNull(AutoFillDao.findByHostAndLogin("mail.example", "ann"));
    }

    /**
     * Builds a bean with only host, login name and password set; the DAO gives it an id when it is
     * saved.
     */
    private static AutoFillBean login(String host, String name, String password) {
        AutoFillBean bean = new AutoFillBean();
        bean.setHost(host);
        bean.setLoginName(name);
        bean.setPassword(password);
        return bean;
    }

    @Test
    public void accountAndTranslationRowsAreFoundAndRemoved() {
        // The row goes straight into the account table with upper-case column names, so only the
        // DAO's find and delete are exercised.
        ContentValues row = new ContentValues();
        row.put("DETAIL", "ann's account");
        row.put("HOST", "shop.example");
        AppDbHelper.getInstance(context).getWritableDatabase().insert("account", null, row);
        assertEquals("ann's account", AccountDao.findByHost("shop.example").getDetail());
        // deleteById takes the id as a string, hence the "" + conversion.
        AccountDao.deleteById("" + AccountDao.findByHost("shop.example").getId());
        assertNull(AccountDao.findByHost("shop.example"));

        TranslateHistoryDao.addHistory("hello", "你好", "0");
        try (Cursor all = TranslateHistoryDao.getAllHistory()) {
            all.moveToFirst();
            // The first row's column 0 is passed back as the key, so the update replaces the entry
            // just added rather than adding one. The re-read then expects the new text in column
            // 2.
            TranslateHistoryDao.updateHistory(all.getString(0), "hello", "您好", "1");
        }
        try (Cursor all = TranslateHistoryDao.getAllHistory()) {
            assertTrue(all.moveToFirst());
            assertEquals("您好", all.getString(2));
        }
        TranslateHistoryDao.clearTranslateHistory();
        // Once the history is cleared, the same query must return an empty cursor, not null.
        try (Cursor all = TranslateHistoryDao.getAllHistory()) {
            assertEquals(0, all.getCount());
        }
    }

    @Test
    public void loginStoreKeepsASitesLoginsUntilRemoved() {
        // Origin and form action origin are the same site, and the entry carries one user and
        // password.
        Autocomplete.LoginEntry entry = new Autocomplete.LoginEntry.Builder().origin("https://forum.example")
                .formActionOrigin("https://forum.example").username("ann").password("pw1").build();
        LoginStore.saveLogin(entry);

        assertTrue(LoginStore.hasLogin(entry));
        // The lookup uses a page URL with a path, yet it finds the entry saved under the bare
        // origin. Matching therefore goes by the page's origin.
        Autocomplete.LoginEntry[] found = LoginStore.getLogins("https://forum.example/login");
        assertEquals(1, found.length);
        assertEquals("pw1", found[0].password);

        // Removing the entry must leave no logins for that page. The second argument is passed as
        // null.
        LoginStore.removeLogin(entry, null);
        assertEquals(0, LoginStore.getLogins("https://forum.example/login").length);
    }

    @Test
    public void aPasswordSyncThatCannotReachTheCloudEndsItsWaitAndSaysSo() throws Exception {
        // Points the flag at the loopback address on port 1, where the request is expected to
        // fail, as the single failure callback shows.
        FlagStore.putString("MYUSESERVICEv2", "http://127.0.0.1:1/index.php/api");
        // A signed-in user with an id and a token is set before the sync starts.
        UserSession.setUser(new UserMsgBean("42", "token"));
        // A set-up activity gives the sync a window for its dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger failures = new AtomicInteger();
        LoginStore.syncBackup(activity, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        // Waits until the failure callback has run exactly once. getLatestDialog is then assumed
        // non-null, so a dialog must have been shown, and it must be closed by now.
        Waits.until(() -> failures.get() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void debouncerRunsTheFirstTriggerAtOnceAndTheLastAfterAQuietDelay() {
        AtomicInteger runs = new AtomicInteger();
        // The quiet delay is 500 ms, and each run adds one to the counter.
        Debouncer debouncer = Debouncer.create(runs::incrementAndGet, 500L);
        debouncer.trigger();
        // idle runs what is due without moving the clock, so the first trigger has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());

        // Worked example: the clock has not moved since the first run, so this trigger waits. The
        // next trigger 300 ms later restarts the wait. At 600 ms, only 300 ms after the restart,
        // nothing has run. At 900 ms, 600 ms after the last trigger and past 500, the second run
        // happens.
        debouncer.trigger();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        debouncer.trigger();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, runs.get());
    }

    @Test
    public void netSpeedMonitorReportsTheRateEachPeriod() throws Exception {
        List<String> speeds = new CopyOnWriteArrayList<>();
        // No initial delay and a 50 ms period, so the reports come quickly. The callback list is a
        // CopyOnWriteArrayList because the monitor adds to it while the test thread reads it.
        NetSpeedMonitor monitor = new NetSpeedMonitor(context, new NetSpeedCalculator(), speeds::add)
                .setInitialDelay(0).setPeriod(50);
        monitor.start();
        Waits.until(() -> speeds.size() >= 2);
        monitor.stop();
        // The second report must be a rate ending in " kb/s".
        assertTrue(speeds.get(1).endsWith(" kb/s"));
    }

    @Test
    public void networkTypeTellsMobileFromNone() {
        // Robolectric's default active network is a mobile connection, which the helper reports as
        // 1.
        assertEquals(1, NetworkTypeUtils.getNetworkType(context));
    }

    @Test
    public void notificationIsPostedOnItsChannel() {
        // The channel is created before posting, since a notification names its channel by id.
        NotificationHelper.createChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_DEFAULT, context);
        // The id 7 is what the shadow manager looks the posted notification up by.
        NotificationHelper.showNotification("downloads", "Saved", "page.html", android.R.drawable.ic_dialog_info,
                null, true, 7, context, Activity.class);

        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("downloads", posted.getChannelId());
        assertEquals("Saved", shadowOf(posted).getContentTitle());
    }

    @Test
    public void segmenterSplitsWordsAndDropsQuotes() {
        // A one-slot array holds the callback's result, because a lambda cannot assign a local
        // variable. The assert right after the call needs segment to have called back before
        // returning.
        String[][] words = new String[1][];
        WordSegmenter.getInstance().segment("Hello, \"world\"", result -> words[0] = result);
        // The comma becomes its own token and both quote marks are dropped.
        assertArrayEquals(new String[]{"Hello", ",", "world"}, words[0]);
    }

    @Test
    public void segmenterKeepsTheWordsAfterAPercentSign() {
        String[][] words = new String[1][];
        WordSegmenter.getInstance().segment("50% off", result -> words[0] = result);
        // The percent sign stays on its number, and the word after it is still returned.
        assertArrayEquals(new String[]{"50%", "off"}, words[0]);
    }

    @Test
    public void aLinkOnTheLocalHomePageIsServedOverHttp() throws Exception {
        File home = new File(context.getFilesDir(), "home");
        home.mkdirs();
        // Writes the linked page into files/home, next to where the index page would be.
        Files.writeString(new File(home, "about.html").toPath(), "<p>About</p>");

        // The event carries the file URL of the home index page and the link's relative target.
        // The helper turns them into an http URL on the loopback address with some port.
        String url = LocalServerHelper.urlFromEvent(new UpdateInputEvent("file://" + home + "/index.html", "about.html"));
        assertTrue(url.startsWith("http://127.0.0.1:"));
        // Reading the URL shows the local server returns the file's bytes unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("<p>About</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void popupMenuShowsItsRowsAndReportsTheOneTapped() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ItemPopupMenu menu = new ItemPopupMenu(activity);
        int[] tapped = {-1};
        // The rows are "Copy link" at position 0 and "Share" at position 1.
        menu.setItems(Arrays.asList(new MenuItem("Copy link", -1, null), new MenuItem("Share", -1, null)));
        menu.setOnItemClickListener((view, position) -> tapped[0] = position);
        menu.showAt(new Point(300, 400));

        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText searches the activity's window for the "Share" row by its text.
        activity.getWindow().getDecorView().findViewsWithText(rows, "Share", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        // The listener gets the tapped row's position, 1 for "Share".
        assertEquals(1, tapped[0]);
        rows.clear();
        // The same search on the window now finds nothing: the menu closed after the tap.
        activity.getWindow().getDecorView().findViewsWithText(rows, "Share", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rows.isEmpty());
    }
}
