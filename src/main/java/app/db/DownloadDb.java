/*
 * Reads and writes rows of the downloads table through BaseDao's database. Each method gets it
 * with getDatabase and closes it in a finally block. Failures are printed and swallowed, so a
 * caller sees null, an empty or partial list, or no change, rather than an exception.
 */
package app.db;

import java.util.ArrayList;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.moduledatabase.sql.model.DownloadV2Bean;

/**
 * The download records, one per URL, in the downloads table.
 */
public class DownloadDb extends BaseDao {
    public DownloadDb(Context context) {
        super(context);
    }

    /**
     * The record for the URL, or null when there is none.
     */
    public DownloadV2Bean findByUrl(String url) {
        // The inner try-with-resources closes the cursor before this finally closes the database,
        // even on the early return.
        try {
            SQLiteDatabase db = getDatabase();
            try (Cursor cursor = db.query("downloads", new String[]{"URL", "FILENAME", "PATH"}, "URL = ?",
                    new String[]{url}, null, null, null)) {
                // Only the first matching row is read, and no order is given, so if several rows
                // share the URL SQLite picks which one comes back.
                if (cursor.moveToFirst()) {
                    // Columns are read by position, in the order of the projection: 0 URL, 1
                    // FILENAME, 2 PATH.
                    return new DownloadV2Bean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return null;
    }

    public void deleteByUrl(String url) {
        try {
            // Removes every row whose URL matches, not just one.
            getDatabase().delete("downloads", "URL = ?", new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
    /** Keeps the record of a download: its URL, file name and folder. */
    public void add(String url, String fileName, String path) {
        try {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("URL", url);
            values.put("FILENAME", fileName);
            values.put("PATH", path);
            // No lookup for an existing row for this URL is made first.
            getDatabase().insert("downloads", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /** Every download record. */
    public ArrayList<DownloadV2Bean> getAll() {
        ArrayList<DownloadV2Bean> beans = new ArrayList<>();
        // If reading fails partway, the rows already added are still returned.
        try (Cursor cursor = getDatabase().query("downloads", new String[]{"URL", "FILENAME", "PATH"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                beans.add(new DownloadV2Bean(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return beans;
    }
}
