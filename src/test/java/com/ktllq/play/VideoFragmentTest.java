/*
 * Hosts VideoFragment in a plain AppCompatActivity and feeds it videos through the Videos
 * provider, which builds its rows from the static videos list. Each test clears that list first
 * because it is static. video creates an empty file and adds its row, and the fragment picks up
 * the rows after cv_fresh is clicked. open sets the all-files access app op before adding the
 * fragment; with it errored, the download test finds the guide layout visible. The helpers lay
 * views out at 1080 by 1920 so holders exist to click, and answer dialogs through the list of
 * shown dialogs.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;
import com.norvanex.moduleplayer.sysplayer.SuperPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.settle.VideoFragment;
import cn.vellanex.VideoAdapter;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** The video home: the local videos by folder, their menu, the player and the new-download card. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    /** The device's videos as MediaStore lists them: path, name, size. */
    static final List<Object[]> videos = new ArrayList<>();

    /**
     * Answers every query with the same seven columns, whatever the projection, selection or
     * order. Ids start at 1, and resolution, date and duration are fixed for all rows. Each videos
     * entry supplies path, display name and size, in that order.
     */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION});
            for (int i = 0; i < videos.size(); i++) {
                Object[] v = videos.get(i);
                cursor.addRow(new Object[]{i + 1, v[0], v[1], "1920x1080", v[2], 1700000000L, 90500L});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set by open, and read by every helper, so each test calls open first.
     */
    private AppCompatActivity activity;
    private VideoFragment fragment;

    private void open(boolean fileAccess) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // "media" is the MediaStore authority, so the fragment's MediaStore video queries reach
        // this provider.
        Robolectric.buildContentProvider(Videos.class).create("media");
        // Gives the environment an external storage directory named sdcard.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // The mode is set for this app's uid and package before the fragment is added, so the
        // fragment already sees it when created.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), activity.getPackageName(),
                fileAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        fragment = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Creates an empty file in the named folder under the activity's files dir and records its
     * path, name and a fixed size. The fragment shows it only after the next refresh.
     */
    private File video(String folder, String name) throws Exception {
        File file = new File(activity.getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        videos.add(new Object[]{file.getPath(), name, 1572864L});
        return file;
    }

    /**
     * Collects the folder radio button labels into a set, so their order does not matter.
     */
    private Set<String> folders() {
        RadioGroup group = activity.findViewById(R.id.bean_radio_group);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((android.widget.RadioButton) group.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The list on the folder's page, laid out as on a 1080 x 1920 screen. */
    private RecyclerView page(String folder) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        layOut(pager);
        // A page is matched by the path of its first video containing "/folder/". The slashes stop
        // a folder from matching one whose name only contains it. get(0) requires each page
        // checked before the match to hold at least one video.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (((VideoAdapter) list.getAdapter()).getVideos().get(0).getPath().contains("/" + folder + "/")) {
                layOut(list);
                return list;
            }
        }
        throw new AssertionError("no page for " + folder);
    }

    private static void layOut(View view) {
        // The ViewPager and each RecyclerView need this measure and layout pass before they create
        // child views and holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsLocalVideosByFolderAndSearchFiltersThem() throws Exception {
        videos.clear();
        open(true);
        video("Movies", "beach.mp4");
        video("Movies", "city.mp4");
        video("Camera", "party.mp4");
        activity.findViewById(R.id.cv_fresh).performClick();
        // Three files in two folders give two folder buttons and two rows on the Movies page.
        Waits.until(() -> folders().size() == 2);
        assertEquals(Set.of("Movies", "Camera"), folders());
        assertEquals(2, page("Movies").getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("beach");
        // After "beach" is typed, the main looper clock moves 700 ms ahead. Then only the Movies
        // folder, with its single match, remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(Set.of("Movies"), folders());
        assertEquals(1, page("Movies").getAdapter().getItemCount());
    }

    @Test
    public void aVideosMenuDeletesAndRenamesItsFile() throws Exception {
        videos.clear();
        open(true);
        File beach = video("beach.mp4 copies", "beach.mp4");
        File city = video("beach.mp4 copies", "city.mp4");
        activity.findViewById(R.id.cv_fresh).performClick();
        Waits.until(() -> folders().size() == 1);

        // Entry 1 of the menu opened from the first row's more button asks for a new name in an
        // input dialog.
        page("beach.mp4 copies").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        chooseMenuItem(1);
        enter("sea.mp4");
        // Only the file is renamed, not the folder whose name holds the same word.
        assertFalse(beach.exists());
        assertTrue(new File(beach.getParent(), "sea.mp4").exists());

        // The page is looked up again after the rename. Long-pressing the second row opens a menu
        // whose entry 0 deletes the file and removes its row, leaving one.
        RecyclerView list = page("beach.mp4 copies");
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        chooseMenuItem(0);
        assertFalse(city.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static void chooseMenuItem(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to each showing dialog that has a list view, not just the latest dialog.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((AlertDialog) d).getListView() != null) {
                ((AlertDialog) d).getListView().performItemClick(null, index, index);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the input dialog that shows and presses its OK button. */
    private static void enter(String text) {
        // Looks in each shown dialog for the AppCompat custom panel whose first child is an
        // EditText, then fills it and presses OK. isShowing skips dialogs already closed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View custom = d.findViewById(androidx.appcompat.R.id.custom);
            if (d.isShowing() && custom != null && ((android.view.ViewGroup) custom).getChildAt(0) instanceof EditText) {
                ((EditText) ((android.view.ViewGroup) custom).getChildAt(0)).setText(text);
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playingHandsTheUrlToThePlayer() throws Exception {
        videos.clear();
        open(true);
        // With no videos the empty view's play text shows. Tapping it places a SuperPlayerView as
        // the first child of ll_video.
        Waits.until(() -> activity.findViewById(R.id.tv_empty_play).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_empty_play).performClick();
        SuperPlayerView player = (SuperPlayerView) ((android.view.ViewGroup) activity.findViewById(R.id.ll_video)).getChildAt(0);
        // The URL is read by reflection from the mUrl field declared on BaseVideoView, which is
        // what the player was handed.
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("https://media.example/videoplayback.mp4", url.get(player));
    }

    @Test
    public void theNewDownloadCardRefusesEmptyFieldsAndPostsATask() throws Exception {
        videos.clear();
        open(false);
        // With the app op errored the guide layout shows, and the second card opens the download
        // form. A sticky task left over from earlier is removed, so the null check below can only
        // pass if nothing was posted.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hwyindao).getVisibility());
        activity.findViewById(R.id.ll_huawei_video_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeStickyEvent(AddNewDownloadTaskEvent.class);

        activity.findViewById(R.id.ml_download).performClick();
        // With empty fields the download button shows only the cannotnull toast and posts no task.
        assertEquals(activity.getString(R.string.cannotnull), ShadowToast.getTextOfLatestToast());
        assertNull(EventBus.getDefault().getStickyEvent(AddNewDownloadTaskEvent.class));

        ((EditText) activity.findViewById(R.id.down_url)).setText("https://files.example/report.pdf");
        ((EditText) activity.findViewById(R.id.down_name)).setText("report.pdf");
        activity.findViewById(R.id.ml_download).performClick();
        // Filled in, the form posts a sticky AddNewDownloadTaskEvent with the URL, the name, and
        // FontFileUtil's default path.
        AddNewDownloadTaskEvent task = EventBus.getDefault().getStickyEvent(AddNewDownloadTaskEvent.class);
        assertEquals("https://files.example/report.pdf", task.getUrl());
        assertEquals(app.util.FontFileUtil.getDefaultPath(), task.getPath());
        assertEquals("report.pdf", task.getFileName());
    }
}
