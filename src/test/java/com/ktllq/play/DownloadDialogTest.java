/*
 * Shows the download dialog in a bare activity and checks what it displays and does: the file's
 * name, size and path, copying its address, picking an outside downloader, and previewing a
 * document. Tests reach the dialog through DownloadDialog.getInstance, which keeps one dialog, so
 * each test forgets it afterwards. The callback passed to showDownloadInfo records url, path and
 * file name in started, and that is how a test sees a download start.
 */
package com.ktllq.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadDialog;
import app.preview.PreviewLayer;
import prefs.PrefsUtils;

/** The dialog that shows a download before it starts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own activity and its own
     * started list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> started = new ArrayList<>();

    /** DownloadDialog keeps one dialog; forget it, so that no later test dismisses a preview left open here. */
    @After
    public void forgetTheDialog() {
        DownloadDialog.instance = null;
    }

    private void show(String url, String name, long size) {
        DownloadDialog.getInstance(activity).showDownloadInfo(url, name, "/sdcard/Download", "Holiday",
                (u, path, fileName) -> started.add(u + " " + path + " " + fileName), size);
        // Draining the main looper lets the dialog's views appear before the test finds them by
        // id.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAFilesNameSizeAndPathAndCopiesItsUrl() {
        show("https://files.example/movie.mp4", "movie.mp4", 1572864);
        assertEquals("movie.mp4", text(R.id.down_name));
        // 1572864 bytes is 1.5 × 1048576, shown as 1.5MB.
        assertEquals("1.5MB", text(R.id.tv_filesize));
        assertEquals("/sdcard/Download", text(R.id.tv_path));

        assertEquals("https://files.example/movie.mp4", copyUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mll_url).getVisibility());
    }

    @Test
    public void copyingTheUrlCopiesTheAddressNotThePageTitle() {
        DownloadDialog.getInstance(activity).setPageTitle("Holiday photos");
        show("https://files.example/movie.mp4", "movie.mp4", 1572864);
        // Once set, the page title is what the down_url field shows.
        assertEquals("Holiday photos", text(R.id.down_url));

        assertEquals("https://files.example/movie.mp4", copyUrl());
    }

    /** Picks Copy URL in the header's menu and gives what reached the clipboard. */
    private String copyUrl() {
        activity.findViewById(R.id.tv_header_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the first item, the Copy URL entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void thePickerStoresTheChosenDownloaderAndHandsItTheUrl() {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = "Fast Downloader";
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.fastdownloader";
        app.activityInfo.name = "com.example.fastdownloader.Main";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = app.activityInfo.packageName;
        // Registers the outside downloader for a VIEW intent on a sample .apk address with any
        // type. The test expects the dialog's list of downloaders to come from this query.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("http://example.com/test.apk"), "*/*"), app);
        show("https://files.example/movie.mp4", "movie.mp4", 1572864);

        RecyclerView list = activity.findViewById(R.id.downloaderRecycler);
        // A RecyclerView creates item views only when it is laid out, so the test measures and
        // lays it out at 1080 by 400 before it taps the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.getChildAt(0).performClick();

        // Choosing the app stores its package under downloader_order, and the started intent
        // carries that package and the file's address.
        assertEquals("com.example.fastdownloader", activity.getSharedPreferences("preferred_downloaders",
                Context.MODE_PRIVATE).getString("downloader_order", ""));
        Intent handed = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.fastdownloader", handed.getPackage());
        assertEquals("https://files.example/movie.mp4", handed.getDataString());
    }

    @Test
    public void previewingADocumentAsksOnceThenStartsItsDownload() {
        show("https://files.example/report.pdf", "report.pdf", 1048576);
        activity.findViewById(R.id.tv_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After the one confirmation PREVIEWTEST is false, so the question is not asked again. The
        // preview button is hidden, the download starts once, and the preview page is a
        // PreviewWebView in ll_web.
        assertFalse(PrefsUtils.getBoolean("PREVIEWTEST", true));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_preview).getVisibility());
        assertEquals(List.of("https://files.example/report.pdf /sdcard/Download report.pdf"), started);
        assertSame(app.webview.PreviewWebView.class, ((ViewGroup) activity.findViewById(R.id.ll_web)).getChildAt(0).getClass());
    }
}
