/*
 * Keeps a table of URL strings in SQLite, adding each URL at most once, deleting it by exact match
 * and reading all stored URLs back as a set. Each method gets the connection from BaseDao's
 * getDatabase and calls closeDatabase in a finally block, so every call opens and releases it on
 * its own. Exceptions are printed and swallowed, leaving a default result.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.HashSet;

public class AdWhiteDao extends BaseDao {

    static String tableName = "adwhite";
    static String urlColumn = "URL";
    static String dateColumn = "DATE";
    static String typeColumn = "TYPE";
    /**
     * Column order fixes the cursor indexes used below: URL is read at index 1.
     */
    private static String[] columns = {"_id", "URL", "DATE", "TYPE"};

    public AdWhiteDao(Context context) {
        super(context);
    }

    public static void deleteByUrl(String url) {
        try {
            SQLiteDatabase db = getDatabase();
            String quString = "URL = ?";
            // String.valueOf turns a null url into the text "null", so a null argument matches
            // only a row holding that literal.
            String[] whereArgs = new String[]{String.valueOf(url)};
            Cursor cursor = db.query(tableName, columns, quString, whereArgs, null, null, null);
            if (cursor != null) {
                boolean isExist = cursor.moveToFirst();
                if (isExist) {
                    db.delete(tableName, quString, whereArgs);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public HashSet<String> getAllUrls() {
        HashSet<String> urls = new HashSet<>();
        try {
            SQLiteDatabase db = getDatabase();
            String order = dateColumn + " DESC";
            if (db != null) {
                Cursor cursor = db.query(tableName, columns, null, null, null, null, order);
                // An empty table leaves the set empty; after an exception the set holds whatever
                // rows were read before it.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String url = cursor.getString(1);
                        // Collecting into a HashSet drops the DATE ordering and folds duplicate
                        // URLs into one.
                        urls.add(url);
                    } while (cursor.moveToNext());

                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return urls;
    }

    public int addUrl(String url) {
        try {
            SQLiteDatabase db = getDatabase();
            String where = urlColumn + " = ?";
            Cursor cursor = db.query(tableName, columns, where, new String[]{String.valueOf(url)}, null, null, null);
            boolean isExist = false;
            if (cursor != null) {
                isExist = cursor.moveToFirst();
            }
            try{
                cursor.close();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if (!isExist) {
                ContentValues hashMap = new ContentValues();
                hashMap.put(urlColumn, url);
                hashMap.put(typeColumn, "0");
                hashMap.put(dateColumn, new Date().getTime());
                // TYPE is stored as "0" and DATE as epoch milliseconds. The row id is narrowed to
                // int; SQLiteDatabase.insert gives -1 when the insert fails.
                long rowId = db.insert(tableName, null, hashMap);
                return (int) rowId;
            } else {
                // 0 is returned both for an already stored URL and after an exception, so callers
                // cannot tell the two apart.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return 0;
    }
}
