/*
 * Shows browsing settings: three switches, a font choice and a number of days to keep history.
 * refreshSettleList builds rows 621 to 625 on a pool thread and shows them on the UI thread.
 * Switch taps go through toggle, the days row through showNumberDialog and the font row through
 * showFontMenu. The font menu offers a default entry, a local-file entry and the files in
 * /system/fonts, recording each device font in fontNameMap and fontPathMap by its label. Picking a
 * local file starts the document picker; onActivityResult copies the file to the font path, stores
 * its name and the CSS from getFontValue, and refreshes.
 */
package browser.ui.activities.settle;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AppCompatActivity;

import browser.ui.activities.settle.base.SimpleListActivity;

import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulebase.adapters.SettleAdapter;
import com.norvanex.modulebase.beans.SettleActivityBean;
import com.norvanex.modulefunc.cachewebviewlib.utils.FileUtil;
import com.norvanex.modulemain.R;

import prefs.FeatureSwitch;
import prefs.PrefsUtils;
import util.JsSyncHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * How pages are browsed: keyboard shortcuts (KEYBOARD), focusing the home page once it loaded
 * (AUTOFOCUSONLOAD), text size following the system (fontsizewhithsys), the days history is
 * kept (CLEAROUTHISTORY) and the pages' font (UP_CHINAFONTNAME, its style FONTABOT).
 */
public class WebSettleActivity extends SimpleListActivity {
    /**
     * Request code that ties the picker's result in onActivityResult back to selectLocalFont.
     */
    static final int REQUEST_LOCAL_FONT = 6250;
    /** A font menu entry's name to keep, and its file. */
    final HashMap<String, String> fontNameMap = new HashMap<>();
    /**
     * Both maps are keyed by the menu label, the file name without its extension: "Roboto.ttf"
     * gives "Roboto". Two files that differ only in extension share a label, and the later one
     * wins. Each opening adds entries and none are removed.
     */
    final HashMap<String, String> fontPathMap = new HashMap<>();

    /** The style that shows pages in the copied font, or "" while there is none. */
    static String getFontValue() {
        File font = new File(JsSyncHelper.getFontPath());
        return font.exists() ? "@font-face{font-family:Customized;src:url('file://" + font.getPath()
                + "');}*{font-family:Customized !important;}" : "";
    }

    /** Offers the default font, a local file and the device's fonts. */
    private void showFontMenu() {
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.font_default));
        names.add(getString(R.string.font_local));
        // listFiles returns null when the folder cannot be read; the loop condition then adds no
        // device fonts, and the menu keeps its two fixed entries.
        File[] fonts = new File("/system/fonts").listFiles();
        for (int i = 0; fonts != null && i < fonts.length; i++) {
            // The regex drops the last dot and everything after it: "NotoSans-Bold.ttf" becomes
            // "NotoSans-Bold", and a name with no dot stays as it is.
            String name = fonts[i].getName().replaceFirst("\\.[^.]*$", "");
            names.add(name);
            fontNameMap.put(name, name);
            fontPathMap.put(name, fonts[i].getPath());
        }
        String[] fontNames = names.toArray(new String[0]);
        // The default and local entries come first, so their menu positions 0 and 1 are fixed
        // ahead of the device fonts.
        BottomMenu.show((AppCompatActivity) context, fontNames, new FontMenuClickListener(this, fontNames)).setTitle(getString(R.string.page_font));
    }

    private String getDisplayName(Uri uri) {
        // The document's display name is asked for first. If the cursor is null or empty, or the
        // column is null, the last path segment of the uri is used; try-with-resources closes the
        // cursor when there is one.
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    void selectLocalFont() {
        // Any MIME type is accepted, so the picked file is not limited to fonts.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQUEST_LOCAL_FONT);
    }

    /** The picked font file is copied to the font path and kept under its name. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCAL_FONT && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            GeekThreadPools.executeWithGeekThreadPool(() -> {
                // The copy is written to a .tmp file beside the target and renamed only once it is
                // complete, so a copy that breaks off never leaves a partial file at the font
                // path.
                File tmp = new File(JsSyncHelper.getFontPath() + ".tmp");
                try {
                    try (InputStream in = getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(tmp)) {
                        FileUtil.copy(in, out);
                    }
                    // renameTo reports failure by returning false, not by throwing, so the failure
                    // is turned into an exception to reach the same cleanup.
                    if (!tmp.renameTo(new File(JsSyncHelper.getFontPath()))) {
                        throw new IOException("rename failed");
                    }
                    // The name and style are stored only after the file is in place, so
                    // getFontValue finds it and returns the CSS, not "".
                    FeatureSwitch.putString("UP_CHINAFONTNAME", getDisplayName(uri));
                    FeatureSwitch.putString("FONTABOT", getFontValue());
                } catch (Exception e) {
                    // On any failure the temporary file is removed, and the stored name and style
                    // stay as they were.
                    tmp.delete();
                    e.printStackTrace();
                }
                // The refresh runs whether or not the copy succeeded.
                runOnUiThread(() -> {
                    refreshSettleList();
                    notifyChanged();
                });
            });
        }
    }

    private void toggle(String key, boolean def) {
        // Flips the stored boolean, reading an unset key as def.
        PrefsUtils.putBoolean(key, !PrefsUtils.getBoolean(key, def));
        notifyChanged();
    }

    private SettleActivityBean switchRow(int id, int title, String key, boolean def) {
        // "0" marks a switch that is on and "1" one that is off, with def used for an unset key.
        return new SettleActivityBean(id, getString(title), SettleAdapter.RowType.SWITCH, PrefsUtils.getBoolean(key, def) ? "0" : "1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.web_visit_settle);
    }

    @Override
    protected void refreshSettleList() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            ArrayList<SettleActivityBean> rows = new ArrayList<>();
            rows.add(new SettleActivityBean(-1, getString(R.string.web_visit_settle), SettleAdapter.RowType.MAINTITLE, null));
            rows.add(switchRow(621, R.string.keyboard_keys, "KEYBOARD", true));
            rows.add(switchRow(622, R.string.auto_focus_home, "AUTOFOCUSONLOAD", false));
            rows.add(switchRow(623, R.string.font_with_sys, "fontsizewhithsys", true));
            String font = FeatureSwitch.getString("UP_CHINAFONTNAME", "");
            // An empty stored name shows the default font's label.
            rows.add(new SettleActivityBean(625, getString(R.string.page_font), SettleAdapter.RowType.SELECT, font.isEmpty() ? getString(R.string.font_default) : font));
            // The default of 30 days is the same one passed to showNumberDialog below.
            rows.add(new SettleActivityBean(624, getString(R.string.history_days), SettleAdapter.RowType.SELECT, "" + PrefsUtils.getInt("CLEAROUTHISTORY", 30)));
            runOnUiThread(() -> {
                items = rows;
                showList();
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    switch (items.get(position).getId()) {
                        case 621:
                            toggle("KEYBOARD", true);
                            break;
                        case 622:
                            toggle("AUTOFOCUSONLOAD", false);
                            break;
                        case 623:
                            toggle("fontsizewhithsys", true);
                            break;
                        case 624:
                            showNumberDialog("CLEAROUTHISTORY", 30, R.string.history_days, getString(R.string.history_days_tip));
                            break;
                        case 625:
                            showFontMenu();
                            break;
                    }
                    // The list is rebuilt after every tap, so a flipped switch shows its new
                    // value.
                    refreshSettleList();
                });
            });
        });
    }
}
