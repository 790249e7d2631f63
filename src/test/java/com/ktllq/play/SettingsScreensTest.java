/*
 * Drives the settings screens under Robolectric. Each test opens one screen, finds rows by id,
 * taps them, answers any dialog, and then checks both the stored preference and the row's status
 * text. open keeps the screen's ListView in the shared list field and waits for rows, so position,
 * status and click act on the last screen opened. choose and enter idle the main looper around
 * dialog actions, because dialogs show and handle clicks through posted work. The menu editors
 * have no settings list, so their tests build the activity directly and use laidOut to get
 * RecyclerView children to click. Preference reads use a default opposite to the expected value,
 * so a missing write fails the assertion.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.beans.SettleActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.HashUtils;
import app.db.HistoryDao;
import browser.ui.activities.ResideSettleActivity;
import browser.ui.activities.SettingsActivity;
import browser.ui.activities.settle.AboutSettleActivity;
import browser.ui.activities.settle.BackupSettleActivity;
import browser.ui.activities.settle.PassWordRainsActivity;
import browser.ui.activities.settle.PlugSettleActivity;
import browser.ui.activities.settle.SearchSettleActivity;
import browser.ui.activities.settle.StyleSettleActivity;
import browser.ui.activities.settle.WebMenuSettleActivity;
import browser.ui.activities.settle.WebSettleActivity;
import browser.ui.activities.settle.BookmarkSettleActivity;
import browser.ui.activities.settle.BottomCustomSettleActivity;
import browser.ui.activities.settle.CoreSettleActivity;
import browser.ui.activities.settle.DownloadSettleActivity;
import browser.ui.activities.settle.FirefoxSettleActivity;
import browser.ui.activities.settle.FoldDeviceActivity;
import browser.ui.activities.settle.HomeSettleActivity;
import browser.ui.activities.settle.YunSettleActivity;
import browser.ui.activities.settle.ObsessionSettleActivity;
import browser.ui.activities.settle.VideoExoSettleActivity;
import browser.ui.activities.settle.VideoHelpSettleActivity;
import browser.ui.activities.settle.VideoSettleActivity;
import prefs.CacheKeys;
import search.SearchHistoryDb;
import prefs.PrefsUtils;

/** The settings screens: each lists its rows, and its rows store what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Settings list of the screen opened last. position, status and click all read it, so they
     * must follow a call to open and apply only to that screen.
     */
    private ListView list;

    /**
     * setup creates, starts and resumes the activity. The rows may be filled after setup returns,
     * so the list must have an adapter with at least one row before any lookup or tap can find a
     * row.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        list = activity.findViewById(R.id.lv_settle);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Adapter position of the row with this id, as AppUnderTest finds it. The tests treat -1 as
     * the row not being listed, for example after a switch hides it.
     */
    private int position(int id) {
        return AppUnderTest.settleRow(list, id);
    }

    /**
     * Status string of the row's bean, which the tests use as the row's shown value, such as "1"
     * or "0" for a switch or a label like "Landscape" for a choice.
     */
    private String status(int id) {
        return ((SettleActivityBean) list.getAdapter().getItem(position(id))).getStatus();
    }

    /**
     * Taps through AppUnderTest, which finds the row by the same id lookup that position uses.
     */
    private void click(int id) {
        AppUnderTest.clickSettleRow(list, id);
    }

    /**
     * Taps by raw adapter position, not by row id, for the header at 0 or the fixed entries of the
     * core list. The idle then runs the click's posted work before the next assertion.
     */
    private static void clickAt(ListView list, int position) {
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest input dialog and presses its OK button. */
    private static void enter(String text) {
        // Idling first lets a dialog opened by the preceding click actually show, so that it can
        // be fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is searched for through the whole dialog view tree, so its nesting depth
        // does not matter.
        input(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK runs what the button posts, which can open a second input dialog. The
        // password change relies on this when it calls enter twice in a row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the subtree has none.
     * The loop condition ends at views that are not groups, so leaf views stop the recursion.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Picks entry index in the latest dialog's list. The first idle lets the dialog show, and the
     * second lets the choice's handler finish before the test reads preferences.
     */
    private static void choose(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void obsessionSwitchStoresTheKeyTheAppsToastsReadAndTheOrientationMenuShowsItsChoice() throws Exception {
        // Row 350 starts at "1". One tap sets ALLTOASTUSESYS to true at once, but the status text
        // may change later, so the test waits for "0" instead of asserting it.
        Activity screen = open(ObsessionSettleActivity.class);
        assertEquals("1", status(350));
        click(350);
        assertTrue(PrefsUtils.getBoolean("ALLTOASTUSESYS", false));
        Waits.until(() -> "0".equals(status(350)));

        // Entry 1 of row 379's dialog stores 1 under DEVICEDIRECT. It also sets landscape
        // orientation on the open screen right away, and the row then shows "Landscape".
        click(379);
        choose(1);
        assertEquals(1, PrefsUtils.getInt("DEVICEDIRECT", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Waits.until(() -> "Landscape".equals(status(379)));
    }

    @Test
    public void foldChoiceStoresOff() throws Exception {
        // Row 476 shows "On" at first. Entry 1 stores false under FOLD_PAD, and the status becomes
        // "Off".
        open(FoldDeviceActivity.class);
        assertEquals("On", status(476));
        click(476);
        choose(1);
        assertFalse(PrefsUtils.getBoolean("FOLD_PAD", true));
        Waits.until(() -> "Off".equals(status(476)));
    }

    @Test
    public void videoScreenStartsThePlayerSettings() throws Exception {
        // Row 448 opens no dialog. It starts the player settings screen, which the test reads from
        // Robolectric's record of started intents.
        Activity screen = open(VideoSettleActivity.class);
        click(448);
        assertEquals(VideoExoSettleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerSettingsStoreTheCastTargetTheVideoPageReadsAndThePlayerSwitchHidesItsRows() throws Exception {
        // Entry 2 of row 41 is stored as the int 2 under DLNA_KEY. The default of -1 makes a
        // missing write fail.
        open(VideoExoSettleActivity.class);
        click(41);
        choose(2);
        assertEquals(2, PrefsUtils.getInt(PrefsUtils.DLNA_KEY, -1));

        // Tapping row 309 sets its status to "1" and removes rows 305 and 41 from the list
        // entirely, so the dependent rows are hidden rather than greyed out.
        click(309);
        Waits.until(() -> position(305) == -1 && "1".equals(status(309)));
        assertEquals(-1, position(41));
    }

    @Test
    public void mediaHelperSwitchHidesItsDisplayRow() throws Exception {
        // Row 411 is listed with status "0" until row 410 is tapped. The tap removes row 411 and
        // stores false under MEDIAHELP.
        open(VideoHelpSettleActivity.class);
        assertEquals("0", status(411));
        click(410);
        Waits.until(() -> position(411) == -1);
        assertFalse(PrefsUtils.getBoolean("MEDIAHELP", true));
    }

    @Test
    public void aboutShowsThePrivacyPolicy() throws Exception {
        // Row 22 opens a dialog holding a WebView. The test checks which URL that view loaded
        // last.
        open(AboutSettleActivity.class);
        click(22);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(com.norvanex.modulemain.R.id.webView);
        assertEquals("https://site.example/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bookmarkPasswordChangesOnlyAfterTheOldOneMatches() throws Exception {
        // The hash of "old" is stored before the screen opens, so a password already exists. A
        // wrong entry must leave the stored hash unchanged. Comparing against HashUtils.hash shows
        // that the hash is stored, not the plain text.
        PrefsUtils.putString("bookkey", HashUtils.hash("old"));
        open(BookmarkSettleActivity.class);
        click(390);
        enter("wrong");
        assertEquals(HashUtils.hash("old"), PrefsUtils.getString("bookkey", ""));

        // The matching old password leads to a second input dialog, and only that second entry
        // replaces the stored hash.
        click(390);
        enter("old");
        enter("new");
        assertEquals(HashUtils.hash("new"), PrefsUtils.getString("bookkey", ""));

        // Row 389 is a switch whose first tap stores true under BOOKOPENTYPE.
        click(389);
        assertTrue(PrefsUtils.getBoolean("BOOKOPENTYPE", false));
    }

    @Test
    public void bottomKeyRowKeepsTheChosenAction() throws Exception {
        // The row id here is a Direction key constant. Choosing entry 0 stores the first id of
        // menu_action_ids as a string under "BOTTOMKEY" plus that key, so the dialog entries
        // follow that array's order.
        open(BottomCustomSettleActivity.class);
        click(app.util.Direction.KEY_HOME);
        choose(0);
        int first = RuntimeEnvironment.getApplication().getResources().getIntArray(com.norvanex.modulemain.R.array.menu_action_ids)[0];
        assertEquals(String.valueOf(first), PrefsUtils.getString("BOTTOMKEY" + app.util.Direction.KEY_HOME, ""));
    }

    @Test
    public void coreChoiceIsKeptButTheX5CoreIsRefusedOnNewAndroid() throws Exception {
        // The core list has exactly four rows, tapped by position. Position 2 is stored as 2 under
        // CORETYPE. A later tap on position 1 leaves 2 stored, so that choice is refused on the
        // Android version the test runs with.
        open(CoreSettleActivity.class);
        assertEquals(4, list.getAdapter().getCount());
        clickAt(list, 2);
        assertEquals(2, PrefsUtils.getInt("CORETYPE", 0));
        clickAt(list, 1);
        assertEquals(2, PrefsUtils.getInt("CORETYPE", 0));
    }

    @Test
    public void downloadSettingsStoreWhatTheDownloadDialogReads() throws Exception {
        DownloadSettleActivity screen = open(DownloadSettleActivity.class);
        // Entry 2 of row 494 is stored as the int 2 under previewModeKey.
        click(494);
        choose(2);
        assertEquals(2, PrefsUtils.getInt(CacheKeys.previewModeKey, 0));

        // Entry 1 of row 307 asks for a folder through the document-tree picker. receiveResult
        // hands the screen a tree URI as if the picker had returned it. The screen then stores 1
        // under pathChoiceKey and the full URI string under savedPathKey, and shows the folder's
        // own name, "Sub", as the status.
        click(307);
        choose(1);
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FSub");
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), Activity.RESULT_OK, new Intent().setData(folder));
        Waits.until(() -> PrefsUtils.getInt(PrefsUtils.pathChoiceKey, 0) == 1);
        assertEquals(folder.toString(), PrefsUtils.getString(PrefsUtils.savedPathKey, ""));
        Waits.until(() -> "Sub".equals(status(307)));
    }

    @Test
    public void linkedServicesCopyTheComputerAddressWhileTheServiceIsOff() throws Exception {
        // While the service is off, tapping the login text copies the computer address. The test
        // reads the first item of the primary clip.
        Activity screen = open(FirefoxSettleActivity.class);
        screen.findViewById(com.norvanex.modulefunc.R.id.tv_login_vellanex).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("f.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void turningTheLinkedServiceOffAsksAndThenEmptiesTheList() throws Exception {
        // The service starts on, so its dependent rows are listed. Row 346 stores false under
        // HULIANSERVICE_HOMEICON at once.
        PrefsUtils.putBoolean("HULIANSERVICE", true);
        open(YunSettleActivity.class);
        click(346);
        assertFalse(PrefsUtils.getBoolean("HULIANSERVICE_HOMEICON", true));
        // Row 342 asks for confirmation first. Only after the positive button is HULIANSERVICE
        // false and row 346 gone from the list.
        click(342);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(PrefsUtils.getBoolean("HULIANSERVICE", true));
        Waits.until(() -> position(346) == -1);
    }

    @Test
    public void settingsListsItsRowsAndStartsTheScreenOfARow() throws Exception {
        // Row 306 must come after position 0 and row 382 after row 306, which fixes their order.
        // Row 96 starts ObsessionSettleActivity.
        Activity screen = open(SettingsActivity.class);
        assertTrue(position(306) > 0 && position(382) > position(306));
        click(96);
        assertEquals(ObsessionSettleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageChoiceIsKeptAsTheMainScreenReadsIt() throws Exception {
        open(SettingsActivity.class);
        // Entry 2 of row 322 stores 2 under LANGUAGE and sets SYSTEMLANGUAGE to false. Entry 0 is
        // the one that sets SYSTEMLANGUAGE back to true.
        click(322);
        choose(2);
        assertEquals(2, PrefsUtils.getInt("LANGUAGE", 0));
        assertFalse(PrefsUtils.getBoolean("SYSTEMLANGUAGE", true));
        click(322);
        choose(0);
        assertTrue(PrefsUtils.getBoolean("SYSTEMLANGUAGE", false));
    }

    @Test
    public void clearingAllEmptiesTheHistoryAndTheSearchesThenOffersARestart() throws Exception {
        // One history entry and one keyword, both matching "weather", are seeded so that emptying
        // can be seen. Row 20 with entry 6 clears both. The wait also requires the latest dialog
        // to be an AlertDialog with a neutral button.
        HistoryDao.insertHistory("Weather today", "https://weather.example/today", "");
        SearchHistoryDb.saveKeyword("weather");
        open(SettingsActivity.class);
        click(20);
        choose(6);
        Waits.until(() -> HistoryDao.search("weather").getCount() == 0 && SearchHistoryDb.getAll().isEmpty()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL) != null);
    }

    @Test
    public void theOtherSettingsScreensStoreTheKeysTheirReadersRead() throws Exception {
        // Every open below replaces list, so each group of clicks acts on the screen opened just
        // before it. Entry 1 of style row 602 stores 1 under NIGHTSTYLE.
        open(StyleSettleActivity.class);
        click(602);
        choose(1);
        assertEquals(1, PrefsUtils.getInt("NIGHTSTYLE", 0));

        // Row 621 stores false under KEYBOARD. Row 624 takes a number typed into an input dialog
        // and stores it as an int: 7 here, checked against a default of 30.
        open(WebSettleActivity.class);
        click(621);
        assertFalse(PrefsUtils.getBoolean("KEYBOARD", true));
        click(624);
        enter("7");
        assertEquals(7, PrefsUtils.getInt("CLEAROUTHISTORY", 30));

        // Row 633 on the plugin screen stores true under SHOWICON_PLUG.
        open(PlugSettleActivity.class);
        click(633);
        assertTrue(PrefsUtils.getBoolean("SHOWICON_PLUG", false));

        // Row id 0 on the backup screen stores false under FIRESETTLE_BOOKMARK.
        open(BackupSettleActivity.class);
        click(0);
        assertFalse(PrefsUtils.getBoolean(CacheKeys.FIRESETTLE_BOOKMARK, true));

        // Row 651 stores false under FIRESETTLE_PW.
        open(PassWordRainsActivity.class);
        click(651);
        assertFalse(PrefsUtils.getBoolean("FIRESETTLE_PW", true));

        // Entry 1 of row 611 is stored as 1 under SEARCHENGINE, and the row then shows that
        // engine's name.
        open(SearchSettleActivity.class);
        click(611);
        choose(1);
        assertEquals(1, PrefsUtils.getInt("SEARCHENGINE", 0));
        Waits.until(() -> "Baidu".equals(status(611)));
    }

    /** Lays the list out so that its rows can be tapped. */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView grid = activity.findViewById(id);
        // Without a measure and layout pass at a fixed size, the RecyclerView creates no children,
        // and getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        return grid;
    }

    @Test
    public void resideMenuEditorSavesTheOrderAfterARemovalAndAnAddition() throws Exception {
        // Built directly, because this editor has no settings list for open to wait on. Tapping
        // the first tile removes it, the add button opens a list whose entry 0 is added, and
        // finish saves.
        ResideSettleActivity screen = Robolectric.buildActivity(ResideSettleActivity.class).setup().get();
        int[] defaults = screen.getResources().getIntArray(com.norvanex.modulemain.R.array.menu_default_ids);
        Waits.until(() -> ((RecyclerView) screen.findViewById(com.norvanex.modulemain.R.id.dragGridView)).getAdapter() != null);
        laidOut(screen, com.norvanex.modulemain.R.id.dragGridView).getChildAt(0).performClick();
        screen.findViewById(com.norvanex.modulemain.R.id.iv_add).performClick();
        choose(0);
        screen.findViewById(com.norvanex.modulemain.R.id.tv_finish).performClick();

        // Expected order: the defaults without their first id, then the first action id that is
        // neither 26 nor already kept. copyOf pads to the defaults' length, so with n defaults the
        // n-1 kept ids fill slots 0 to n-2 and the added id takes the last slot. The saved JSON is
        // parsed back into an int array and compared as text.
        int[] actions = screen.getResources().getIntArray(com.norvanex.modulemain.R.array.menu_action_ids);
        int[] kept = java.util.Arrays.copyOfRange(defaults, 1, defaults.length);
        int added = java.util.Arrays.stream(actions).filter(id -> id != 26 && java.util.Arrays.stream(kept).noneMatch(k -> k == id)).findFirst().getAsInt();
        int[] expected = java.util.Arrays.copyOf(kept, defaults.length);
        expected[kept.length] = added;
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(app.util.BrowserState.getInstance().getGson()
                .fromJson(PrefsUtils.getString("RESIDEDATAv3", ""), int[].class)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheResideMenuEditorAsksAndThenSaves() throws Exception {
        ResideSettleActivity screen = Robolectric.buildActivity(ResideSettleActivity.class).setup().get();
        Waits.until(() -> ((RecyclerView) screen.findViewById(com.norvanex.modulemain.R.id.dragGridView)).getAdapter() != null);
        // Pressing back in the editor asks first. The positive button writes RESIDEDATAv3 and
        // finishes the screen.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(PrefsUtils.getString("RESIDEDATAv3", "").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageMenuEditorKeepsTheTickedEntriesOfEachTab() throws Exception {
        // Tapping the first row on the links tab and pressing OK saves the ticked entry indexes as
        // a JSON list under MENU_LINKSv2. After that tap the list is [1,2,3,4].
        WebMenuSettleActivity screen = Robolectric.buildActivity(WebMenuSettleActivity.class).setup().get();
        RecyclerView rows = laidOut(screen, com.norvanex.modulemain.R.id.lv_rvmain);
        rows.getChildAt(0).performClick();
        screen.findViewById(com.norvanex.modulemain.R.id.tv_ok).performClick();
        assertEquals("[1,2,3,4]", PrefsUtils.getString("MENU_LINKSv2", ""));

        // On the images tab, tapping the fourth row and switching back to the links tab saves
        // MENU_IMGLINKSv2 as [0,1,2] without OK. The shared list then shows the links tab's five
        // entries again.
        screen.findViewById(com.norvanex.modulemain.R.id.rb_menu_imgs).performClick();
        laidOut(screen, com.norvanex.modulemain.R.id.lv_rvmain).getChildAt(3).performClick();
        screen.findViewById(com.norvanex.modulemain.R.id.rb_menu_link).performClick();
        assertEquals("[0,1,2]", PrefsUtils.getString("MENU_IMGLINKSv2", ""));
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void homeSettingsKeepTheSwipeActionTheHomePageRunsTheSideBookmarksAndAWebHomePage() throws Exception {
        // Entry 0 of row 316 stores the first menu_action_ids id under a GESTURE key built from
        // the home-page and slide-down constants, and the row's status becomes non-empty.
        Activity screen = open(HomeSettleActivity.class);
        click(316);
        choose(0);
        int first = screen.getResources().getIntArray(com.norvanex.modulemain.R.array.menu_action_ids)[0];
        assertEquals(String.valueOf(first), PrefsUtils.getString("GESTURE" + util.BottomKeyConstants.PAGE_HOME + "_" + util.BottomKeyConstants.SLIDE_DOWN, ""));
        Waits.until(() -> !"".equals(status(316)));

        // Row 127 stores false under CEBIANSHUQIAN and then shows "1".
        click(127);
        assertFalse(PrefsUtils.getBoolean("CEBIANSHUQIAN", true));
        Waits.until(() -> "1".equals(status(127)));

        // The URL text opens an input dialog, and the entered address becomes ConfigManager's home
        // URL. After that row 381 is listed and row 127 is not, so a web home page swaps one row
        // for the other.
        screen.findViewById(com.norvanex.modulemain.R.id.tv_url).performClick();
        enter("https://news.example/");
        assertEquals("https://news.example/", com.norvanex.modulefunc.utils.ConfigManager.getInstance().getHomeUrl());
        Waits.until(() -> position(381) > 0 && position(127) == -1);
    }

    @Test
    public void pageFontComesFromALocalFileAndGoesBackToTheDefault() throws Exception {
        // Three bytes are registered at a content URI for the screen to read as the font. Entry 1
        // of row 625 starts an activity for a result, and the result carries that URI back. A file
        // length of 3 at getFontPath shows the bytes were copied, and FONTABOT holds text
        // containing that path.
        WebSettleActivity screen = open(WebSettleActivity.class);
        Uri file = Uri.parse("content://fonts.example/doc/Round.ttf");
        shadowOf(screen.getContentResolver()).registerInputStream(file, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        click(625);
        choose(1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        Waits.until(() -> "Round.ttf".equals(status(625)));
        assertEquals(3, new java.io.File(util.JsSyncHelper.getFontPath()).length());
        assertTrue(PrefsUtils.getString("FONTABOT", "").contains(util.JsSyncHelper.getFontPath()));

        // Entry 0 resets the font: FONTABOT becomes empty, checked against a default of "x", and
        // the row shows "Default".
        click(625);
        choose(0);
        assertEquals("", PrefsUtils.getString("FONTABOT", "x"));
        Waits.until(() -> "Default".equals(status(625)));
    }

    @Test
    public void theCodeHomeListsItsSwipeRowAfterThePortalHome() throws Exception {
        // measure(0, 0) passes unspecified specs, and the 2000-wide layout creates holders for the
        // first icons. Icon 0 removes row 316. The idle lets that change finish before icon 1
        // lists row 368 and then row 316 again.
        Activity screen = open(HomeSettleActivity.class);
        androidx.recyclerview.widget.RecyclerView icons = screen.findViewById(com.norvanex.modulemain.R.id.rv_icons);
        icons.measure(0, 0);
        icons.layout(0, 0, 2000, 200);
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> position(316) == -1);
        shadowOf(Looper.getMainLooper()).idle();
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Waits.until(() -> position(368) >= 0);
        Waits.until(() -> position(316) >= 0);
    }

    @Test
    public void tappingTheHomeSettingsHeaderChangesNothing() throws Exception {
        // Tapping position 0 must leave the row count unchanged.
        open(HomeSettleActivity.class);
        int rows = list.getAdapter().getCount();
        clickAt(list, 0);
        assertEquals(rows, list.getAdapter().getCount());
    }
}
