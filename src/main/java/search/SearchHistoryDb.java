/*
 * Keeps the search history in the search_history table. saveKeyword removes any row for the word
 * before inserting it again with the current time, so a repeated word is not listed twice. getAll
 * reads the rows by _id. Each database method calls closeDatabase in a finally block, so it runs
 * even when the query throws.
 */
package search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.db.BaseDao;

/**
 * The words the user has searched for, oldest first; a word searched again moves to the end.
 */
public class SearchHistoryDb extends BaseDao {
    static String tableName = "search_history";

    public SearchHistoryDb(Context context) {
        super(context);
    }

    /** The form a word is kept in. */
    public static String toKey(String name) {
        // Trimming makes " cat " and "cat" the same entry.
        return name == null ? "" : name.trim();
    }

    public static void saveKeyword(String keyword) {
        try {
            SQLiteDatabase db = getDatabase();
            // Deleting before inserting leaves one row per word.
            db.delete(tableName, "KEYWORD = ?", new String[]{toKey(keyword)});
            ContentValues values = new ContentValues();
            values.put("KEYWORD", toKey(keyword));
            values.put("DATE", System.currentTimeMillis());
            db.insert(tableName, null, values);
        } finally {
            closeDatabase();
        }
    }

    public static void deleteKeyword(String key) {
        try {
            // The key is matched as given and is not passed through toKey, so it must already be
            // in the stored form.
            getDatabase().delete(tableName, "KEYWORD = ?", new String[]{key});
        } finally {
            closeDatabase();
        }
    }

    public static ArrayList<String> getAll() {
        ArrayList<String> words = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(tableName, new String[]{"KEYWORD"}, null, null, null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        } finally {
            closeDatabase();
        }
        return words;
    }

    /** Forgets every word. */
    public static void clear() {
        try {
            getDatabase().delete(tableName, null, null);
        } finally {
            closeDatabase();
        }
    }
}
