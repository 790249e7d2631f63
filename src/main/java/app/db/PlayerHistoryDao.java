/*
 * Records playback history rows keyed by URL, each holding a title, origin URL and creation time,
 * plus a position and duration stored as text once updated. saveHistory and updatePosition both
 * keep only URLs starting with "http" and pass them through FontFileUtil.resolveUrl, so
 * updatePosition finds the row saveHistory inserted. getLastPosition then reads POS back for the
 * URL it is given. Lookups match the URL column exactly, and every method pairs getDatabase with
 * closeDatabase in a finally block while printing and swallowing exceptions.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.FontFileUtil;
import app.util.UrlUtil;

import java.util.Date;

public class PlayerHistoryDao extends BaseDao {

    static String tableName = "playerhistorys";
    /**
     * POS at index 6 and DURING at index 7 are filled only by updatePosition, so a freshly saved
     * row has no position.
     */
    private static String[] columns = {"_id", "TITLE", "ORIGINURL", "URL", "FAVICON", "DATE", "POS", "DURING"};

    public PlayerHistoryDao(Context context) {
        super(context);
    }

    public static void saveHistory(String title, String url, String originUrl) {

        try {
            if (TextUtils.isEmpty(url)) return;
            // The prefix test accepts both http and https; other schemes, such as content or file
            // URLs, are not recorded.
            if (url.startsWith("http") == false) return;
            if (TextUtils.isEmpty(title)){
                title = UrlUtil.titleFromUrl(originUrl);
            }
            // A non-empty resolved URL replaces the original and becomes the row's key; an empty
            // result keeps the URL as passed.
            String betterUrl = FontFileUtil.resolveUrl(url);
            if (!TextUtils.isEmpty(betterUrl)) {
                url = betterUrl;
            }
            String quString = "URL = ?";
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(tableName, columns, quString, new String[]{url}, null, null, null);
            boolean isExist = cursor != null && cursor.moveToFirst();
            if (cursor != null) cursor.close();
            // An existing row for the URL is left unchanged, so its DATE and title keep their
            // first values.
            if (!isExist) {
                ContentValues hashMap = new ContentValues();
                hashMap.put("TITLE", title);
                hashMap.put("URL", url);
                hashMap.put("ORIGINURL", originUrl);
                hashMap.put("DATE", new Date().getTime());
                db.insert(tableName, null, hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Inserts like saveHistory but keeps title and url exactly as given, with no title fallback
     * and no URL resolution, so its rows are keyed by the raw URL.
     */
    public static void saveHistoryRaw(String title, String url, String originUrl) {
        try {
            if (TextUtils.isEmpty(url) && url.startsWith("content")) return;
            String quString = "URL = ?";
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(tableName, columns, quString, new String[]{url}, null, null, null);
            boolean isExist = false;
            if (cursor != null) {
                isExist = cursor.moveToFirst();
                cursor.close();
            }
            if (!isExist) {
                ContentValues hashMap = new ContentValues();
                hashMap.put("TITLE", title);
                hashMap.put("URL", url);
                hashMap.put("ORIGINURL", originUrl);
                hashMap.put("DATE", new Date().getTime());
                db.insert(tableName, null, hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public static void clearHistory() {
        try {
            SQLiteDatabase db = getDatabase();
            db.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    public static void deleteHistory(long id) {
        try {
            SQLiteDatabase db = getDatabase();
            // id is a long, so concatenating it yields a plain numeric comparison with no quoting
            // needed.
            String quString = "_id = " + id;
            Cursor cursor = db.query(tableName, columns, quString, null, null, null, null);
            if (cursor != null) {
                boolean isExist = cursor.moveToFirst();
                if (isExist) {
                    db.delete(tableName, quString, null);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Matches url exactly as passed, with no resolveUrl step, so the caller must pass the same
     * form that updatePosition stored.
     */
    public static Long getLastPosition(String url) {
        try {
            SQLiteDatabase db = getDatabase();
            String quString = "URL = ?";
            if (db != null) {
                Cursor cursor = db.query(tableName, columns, quString, new String[]{url}, null, null, "DATE DESC");
                if (cursor != null) {
                    // Under DATE DESC ordering, moveToLast lands on the matching row with the
                    // smallest DATE.
                    boolean isExist = cursor.moveToLast();
                    if (isExist) {
                        try {
                            // column 6 is POS
                            String position = cursor.getString(6);
                            if (!TextUtils.isEmpty(position)) {
                                cursor.close();
                                // POS holds String.valueOf(pos) from updatePosition, so it parses
                                // back to the same long; a non-numeric value is caught just below
                                // and ends in 0L.
                                return Long.valueOf(position);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        // 0L covers a missing row, an empty POS, a parse failure and any database error alike.
        return 0L;
    }

    public static Cursor getAllHistory() {
        try {
            SQLiteDatabase db = getDatabase();
            // The returned cursor is open and owned by the caller, which must close it; null is
            // returned after an exception.
            return db.query(tableName, columns, null, null, null, null, "DATE DESC");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return null;
    }

    public static Cursor searchHistory(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            // The key is wrapped in % for a substring match on TITLE; % or _ inside key also act
            // as LIKE wildcards, and a null key becomes the text "null".
            cursor = db.query(tableName, columns, "TITLE LIKE ? ", new String[]{"%" + key + "%"}, null, null, "DATE DESC");
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        } finally {
            closeDatabase();
        }
        return cursor;
    }

    public static void updatePosition(String url, long allcount, long pos) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (url.startsWith("http") == false) return;
            String betterUrl = FontFileUtil.resolveUrl(url);
            if (!TextUtils.isEmpty(betterUrl)) {
                url = betterUrl;
            }
            String wherested = "URL = ?";
            String[] whereArgs = new String[]{url};
            SQLiteDatabase database = getDatabase();
            Cursor cursor = database.query(tableName, columns, wherested, whereArgs, null, null, null);
            if (cursor != null) {
                boolean isExist = cursor.moveToFirst();
                if (isExist) {
                    ContentValues c = new ContentValues();
                    c.put("POS", String.valueOf(pos));
                    c.put("DURING", String.valueOf(allcount));
                    // Only an existing row is changed, so a URL never saved gets no row here. The
                    // argument order matters: allcount goes to DURING and pos to POS.
                    database.update(tableName, c, wherested, whereArgs);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    public void deleteOldHistory() {
        SQLiteDatabase db = getDatabase();
        long time = System.currentTimeMillis();
        try {
            // older than 15 days
            String where = "DATE < " + (time - 1.296E09F);
            Cursor cursor = db.query(tableName, columns, where, null, null, null, null);
            if (cursor != null) {
                boolean isExist = cursor.moveToFirst();
                if (isExist) {
                    db.delete(tableName, where, null);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
}
