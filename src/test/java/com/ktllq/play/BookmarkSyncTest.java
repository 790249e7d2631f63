package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sql.model.NewBookmarkBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.db.BookmarkDao;
import app.urls.ApiUrls;
import appserver.AppServer;
import bookmark.sync.BookmarkSyncFragment;
import prefs.FlagStore;
import prefs.PrefsUtils;

/** The bookmark page of the main screen: the local bookmarks and their cloud backup and sync. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkSyncTest {
    private AppServer server;
    /**
     * Each showPage call replaces both the activity and the page, so the helpers act on the page
     * shown last.
     */
    private AppCompatActivity activity;
    private BookmarkSyncFragment page;

    @Before
    public void signInAndStartServer() throws Exception {
        server = AppServer.start();
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
        // Both hosts are set here; the restore test later signs in again with h1 moved to
        // backupHost.
        signIn("h1.example", "h2.example");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePageListsTheLocalBookmarks() {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        BookmarkDao.insertBookmark("Maps", "https://maps.example/", "0", null, null);
        showPage();
        assertEquals(List.of("News", "Maps"), listed());
    }

    @Test
    public void aBackupRestoresTheBookmarksInTheirFolders() throws Exception {
        // insertFolder returns the new folder's id, which the next row takes, as a string, for its
        // parent id.
        long work = BookmarkDao.insertFolder("Work", null, "0", null);
        BookmarkDao.insertBookmark("Mail", "https://mail.example/", String.valueOf(work), null, null);
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        showPage();
        backUp();

        BookmarkDao.resetLocalBookmarks();
        // The server has since moved the user: the backup's key is now the user's backup host.
        signIn("h3.example", "h1.example");
        showPage();
        click(com.ktllq.play.R.id.btn_restore);
        // The restore button opens a list dialog of backups; the test taps the first row, which
        // holds the one backup made.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> listed().size() == 2);
        NewBookmarkBean mail = BookmarkDao.getByUrl("https://mail.example/");
        // Mail's parent must be the restored Work folder, so a restore keeps how bookmarks sit in
        // folders, not only their titles.
        assertEquals("Work", titleOf(mail.getParentId()));
    }

    @Test
    public void restoringABackupOfNoBookmarksEndsItsWait() throws Exception {
        // Backs up an empty database; restoring it must still end with the download-finished toast
        // and an empty list.
        showPage();
        backUp();
        click(com.ktllq.play.R.id.btn_restore);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), listed());
    }

    @Test
    public void aSyncTakesADifferingCloudFirstThenAsksWhichSideWins() throws Exception {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        showPage();
        backUp();
        BookmarkDao.resetLocalBookmarks();
        BookmarkDao.insertBookmark("Maps", "https://maps.example/", "0", null, null);

        // Never synced before: the cloud's bookmarks come in without a question.
        PrefsUtils.putBoolean("BOOKMARKYUNED", false);
        sync();
        waitFor(() -> listed().size() == 2);
        // The first sync sets this flag, so the sync below counts as one made after an earlier
        // sync.
        assertTrue(PrefsUtils.getBoolean("BOOKMARKYUNED", false));

        // Synced before: a difference asks; "local over the cloud" sends the local bookmarks.
        BookmarkDao.insertBookmark("Mail", "https://mail.example/", "0", null, null);
        sync();
        // Waiting for a list of three choices keeps the click from landing on an earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The test expects the latest backup's id to become 2, one past the backUp made above,
        // once the local bookmarks are sent.
        waitFor(() -> latestBackup().startsWith("2#"));
    }

    @Test
    public void withNoBackupASyncTakesInTheOlderFormAndBacksItUp() throws Exception {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        // Stores a list in the older form at the plain bookmark address, while the newer address
        // has no backup. Each entry's content is itself a JSON string.
        AppUnderTest.keep(ApiUrls.getBookmarkUrl(), "[{\"title\":\"Mail\",\"content\":\"{\\\"type\\\":1,\\\"id\\\":\\\"Work\\\","
                + "\\\"url\\\":\\\"https://mail.example/\\\"}\"},{\"title\":\"News\",\"content\":"
                + "\"{\\\"type\\\":-1,\\\"url\\\":\\\"https://news.example/\\\"}\"}]");
        showPage();
        sync();
        // The sync backs the combined bookmarks up with id 1. News, which is both local and in the
        // older list, is listed once.
        waitFor(() -> latestBackup().startsWith("1#"));
        assertEquals(List.of("News", "Mail"), listed());
        assertEquals("Work", titleOf(BookmarkDao.getByUrl("https://mail.example/").getParentId()));
    }

    @Test
    public void mergingJoinsSameNamedFoldersAndDropsRepeatedAddresses() throws Exception {
        // Two top-level folders share the name Work and one address appears twice: five rows,
        // three of them bookmarks.
        long first = BookmarkDao.insertFolder("Work", null, "0", null);
        long second = BookmarkDao.insertFolder("Work", null, "0", null);
        BookmarkDao.insertBookmark("Mail", "https://mail.example/", String.valueOf(first), null, null);
        BookmarkDao.insertBookmark("Docs", "https://docs.example/", String.valueOf(second), null, null);
        BookmarkDao.insertBookmark("Mail again", "https://mail.example/", "0", null, null);
        showPage();
        click(com.ktllq.play.R.id.btn_merge);
        positive();
        waitFor(() -> listed().size() == 2);
        assertEquals(3, BookmarkDao.getAllBookmarks().size());
        // Docs moves from the second Work folder into the first one, which survives the join.
        assertEquals(String.valueOf(first), BookmarkDao.getByUrl("https://docs.example/").getParentId());
        // The toast gives the change in counts: five rows down to three is -2 entries, and three
        // bookmarks down to two is -1.
        assertEquals("Merged. Entries: -2, bookmarks: -1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingDeletesTheBookmarksAndClosesTheApp() throws Exception {
        BookmarkDao.insertBookmark("News", "https://news.example/", "0", null, null);
        showPage();
        click(com.ktllq.play.R.id.btn_clear);
        positive();
        // Runs three seconds of the main looper's scheduled work, so whatever the first
        // confirmation delayed has run before the second confirmation is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        positive();
        assertTrue(BookmarkDao.getAllBookmarks().isEmpty());
        assertTrue(activity.isFinishing());
    }

    private static void signIn(String primaryHost, String backupHost) {
        // The record the app reads as the signed-in user; user id 7 is the one latestBackup asks
        // the server about.
        PrefsUtils.putString("USERMSG", "{\"userId\":\"7\",\"token\":\"t\",\"primaryHost\":\"" + primaryHost
                + "\",\"backupHost\":\"" + backupHost + "\"}");
    }

    private void showPage() {
        // commitNow and the idle make the fragment's view and list ready before a test reads them.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new BookmarkSyncFragment();
        page.initialize();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Backs the bookmarks up under the name the page offers. */
    private void backUp() throws Exception {
        click(com.ktllq.play.R.id.btn_backup);
        positive();
        waitFor(() -> "Bookmarks backed up".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void sync() {
        click(com.ktllq.play.R.id.btn_sync);
        positive();
    }

    private void click(int button) {
        page.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listed() {
        ListView list = page.getView().findViewById(com.ktllq.play.R.id.lv_bookmarks);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((NewBookmarkBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static String titleOf(String id) {
        // Scans every row for the id and gives null when no row has it.
        for (NewBookmarkBean row : BookmarkDao.getAllBookmarks()) {
            if (row.getId().equals(id)) {
                return row.getTitle();
            }
        }
        return null;
    }

    /** The server's "id#hash#seconds" of the user's latest backup. */
    private static String latestBackup() {
        try (InputStream in = new URL(ApiUrls.getBookmarkV2Url() + "?userid=7").openStream()) {
            // Any failure gives an empty string, which fails the startsWith checks, so waitFor
            // keeps polling until its deadline.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Waits for the app's threads and the server, running the main looper's due and delayed work. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time caps the wait at 15 seconds. Each round sleeps 50 ms for the other threads,
        // then runs 100 ms of the main looper's scheduled work, so posted delays also pass.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
