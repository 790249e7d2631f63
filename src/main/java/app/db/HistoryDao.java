/*
 * Keeps browsing history in sync_history, where deletion is soft: softDelete sets is_deleted = 1,
 * synced = 0 and a new updated_at instead of removing rows, and the search and query methods
 * filter on is_deleted = 0. Each inserted row gets a record_hash built from the title, the URL
 * and, when a user is logged in, the user id. getUnsynced hands out rows with synced = 0, while
 * markSynced and upsert find rows by that hash to mark them synced or merge incoming records. The
 * range deletes compute local-midnight bounds with Calendar. Bookmarks come from the collects
 * table.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.HashUtils;
import app.util.UrlUtil;
import prefs.PrefsUtils;
import t5.UserSession;

import com.example.moduledatabase.sql.model.AboutHistoryItem;
import com.example.moduledatabase.sql.model.CollectDetailBean;
import com.example.moduledatabase.sql.model.CollectDetailBean2;
import com.example.moduledatabase.sql.model.LocalkBookMarkBean;
import com.google.gson.Gson;
import com.norvanex.modulebase.beans.HistoryChildBean;
import com.norvanex.modulebase.events.UserMsgBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDao extends BaseDao {
    static String tableName = "sync_history";
    static String collectsTable = "collects";
    /**
     * getUnsynced reads these columns by name; searchByUrl reads them by index (0 _id, 1 TITLE, 2
     * URL, 4 DATE).
     */
    private static String columns[] = new String[]{
            "_id", "TITLE", "URL", "FAVICON", "DATE", "record_hash", "is_deleted", "synced", "updated_at"
    };


    /**
     * Used for the collects table; getBookmarks treats index 2 (URL) as its detail text and index
     * 4 as the date.
     */
    private static String shortColumns[] = new String[]{
            "_id", "TITLE", "URL", "FAVICON", "DATE"
    };


    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if anything throws. DATE and
     * updated_at are both set to the current time.
     */
    public static long insertHistory(String title, String url, String extra) {
        try {
            SQLiteDatabase database = getDatabase();
            ContentValues cv = new ContentValues();

            try {
                // URLs over 2083 characters are cut to their first 2082 and titles over 300 to
                // 299, so a 2100-character URL is stored as 2082 characters. A null value only
                // ends this inner try; a null url then fails at startsWith and the method returns
                // -1.
                if (url.length() > 2083) {
                    url = url.substring(0, 2082);
                }
                if (title.length() > 300) {
                    title = title.substring(0, 299);
                }
            } catch (Exception e) {

            }
            cv.put("TITLE", title);
            cv.put("URL", url);


            String faviconHost = "";
            if (url.startsWith("http")) {
                int a = url.startsWith("http://") ? 7
                        : url.startsWith("https://") ? 8 : 0;
                String prefix = a == 7 ? "http://" : a == 8 ? "https://" : "";
                String wo = url.substring(a);
                wo = wo.trim();
                wo = wo.contains("/") ? wo.substring(0, wo.indexOf("/")) : wo;
                faviconHost = prefix + wo + "/favicon.ico";
            }
            cv.put("FAVICON", faviconHost);
            cv.put("DATE", new Date().getTime());

            // The hash input is title + URL, prefixed with the user id when a user is logged in.
            // The same title and URL therefore give the same record_hash for one user, and
            // markSynced and upsert match rows by it.
            String record_hash =  title + url;
            UserMsgBean userMsgBean = UserSession.getUser();
            if (userMsgBean  != null) {
                record_hash = userMsgBean.getUserId() + record_hash;
            }
            cv.put("record_hash", HashUtils.hash(record_hash));
            cv.put("updated_at", new Date().getTime());

            return database.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Builds the same row as insertHistory, except DATE is the given time while updated_at is
     * still the current time. An empty or null title stores nothing, and the title is not
     * truncated here.
     */
    public static void insertHistoryAt(String title, String url, String extra,
                                       long time) {
        try {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put("TITLE", title);

            try {
                if (url.length() > 2083) {
                    url = url.substring(0, 2082);
                }
            } catch (Exception e) {

            }
            cv.put("URL", url);


            String faviconHost = "";
            if (url.startsWith("http")) {
                int a = url.startsWith("http://") ? 7
                        : url.startsWith("https://") ? 8 : 0;
                String prefix = a == 7 ? "http://" : a == 8 ? "https://" : "";
                String wo = url.substring(a);
                wo = wo.trim();
                wo = wo.contains("/") ? wo.substring(0, wo.indexOf("/")) : wo;
                faviconHost = prefix + wo + "/favicon.ico";
            }
            cv.put("FAVICON", faviconHost);
            cv.put("DATE", time);

            String record_hash = title + url;
            UserMsgBean userMsgBean = UserSession.getUser();
            if (userMsgBean  != null) {
                record_hash = userMsgBean.getUserId() + record_hash;
            }
            cv.put("record_hash", HashUtils.hash(record_hash));
            cv.put("updated_at", new Date().getTime());

            database.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * Empties playerhistorys outright but only soft-deletes sync_history, because a null where
     * clause makes softDelete mark every row.
     */
    public static void clearAll() {
        try {
            SQLiteDatabase database = getDatabase();
            database.delete("playerhistorys", null, null);
            softDelete(null, null);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
    }


    /**
     * Soft-deletes rows whose DATE is older than the stored number of days, but only after a query
     * finds at least one such row. With a setting of 7, the cutoff is 604,800,000 ms before the
     * current time.
     */
    public static void deleteExpired() {
        SQLiteDatabase db = getDatabase();
        try {
            int month = PrefsUtils.getInt("CLEAROUTHISTORY", 30);
            // The stored value is days, multiplied by 86,400 s. The default of 30 gives 2,592,000 s,
            // and then 2,592,000,000 ms; the product is a long, so every number of days fits.
            long a = month * 24L * 3600;
            //单位s
            String whereClause = "DATE < " + (System.currentTimeMillis() - a * 1000L);
            Cursor cursor = db.query(
                    tableName, columns, whereClause, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    softDelete(whereClause, null);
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
     * Soft-deletes the row with this _id, only after a query shows it exists. The id is a long, so
     * the clause reads like "_id = 42".
     */
    public static void deleteById(long iD) {
        try {
            SQLiteDatabase database = getDatabase();
            String whereClause = "_id = " + iD;
            Cursor cursor = database.query(
                    tableName, columns, whereClause, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    softDelete(whereClause, null);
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
     * Both bounds are local midnights. With today the 20th, current is midnight on the 14th (six
     * days back) and last is midnight on the 21st of the previous month (tomorrow minus one
     * month). Both comparisons are strict, so rows stamped exactly at a bound stay. There is no
     * catch, so errors reach the caller after closeDatabase runs.
     */
    public static void deleteLastWeek() {
        // 一个月前至一周前
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DAY_OF_YEAR, -6);
            long current = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, 7);
            cal.add(Calendar.MONTH, -1);
            long last = cal.getTimeInMillis();
            String whereClause = "DATE > ? and DATE < ?";
            String[] whereArgs = {last + "", current + ""};
            softDelete(whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * With today the 20th, current is midnight on the 19th and last is midnight on the 13th, and
     * only rows strictly between them are marked. Yesterday itself, from midnight on the 19th, is
     * kept.
     */
    public static void deleteYesterdayRange() {
        // 一周前至昨天之前
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            long current = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, -6);
            long last = cal.getTimeInMillis();
            String whereClause = "DATE > ? and DATE < ?";
            String[] whereArgs = {last + "", current + ""};
            softDelete(whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Matches url anywhere inside the stored URL. Any % or _ in url acts as a LIKE wildcard, and
     * an empty url gives "%%", which marks every row with a non-null URL.
     */
    public static void deleteByUrl(String url) {
        try {
            SQLiteDatabase db = getDatabase();
            String whereClause = "URL LIKE ? ";
            String[] whereArgs = {"%" + url + "%"};
            softDelete(whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * Marks rows dated before today's midnight moved back one month: with today the 20th,
     * everything before midnight on the 20th of the previous month. Calendar clamps the day when
     * that month is shorter, so the 31st becomes the 30th.
     */
    public static void deleteOlderThanMonth() {
        // 获取1个月前
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.MONTH, -1);
            long current = cal.getTimeInMillis();
            String whereClause = "DATE < ? ";
            String[] whereArgs = {current + ""};
            softDelete(whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Marks every row dated after today's local midnight, including any row with a later DATE.
     */
    public static void deleteToday() {
        // 获取今天
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long current = cal.getTimeInMillis();
            String whereClause = "DATE > ?";
            String[] whereArgs = {current + ""};
            softDelete(whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Covers yesterday only: rows between yesterday's midnight and today's midnight, with both
     * bounds excluded.
     */
    public static void deleteYesterday() {
        // 昨天
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long current = cal.getTimeInMillis() ;
            cal.add(Calendar.DAY_OF_YEAR, -1);
            long last = cal.getTimeInMillis();
            String whereClause = "DATE > ? and DATE < ?";
            String[] whereArgs = {last + "", current + ""};
            softDelete(whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns non-deleted entries whose URL contains kw, newest DATE first. A row is skipped if
     * its title equals one already in the list.
     */
    public static ArrayList<AboutHistoryItem> searchByUrl(String kw) {
        ArrayList<AboutHistoryItem> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(
                    tableName, columns, "is_deleted = 0 and "+"URL LIKE ? ", new String[]{"%" + kw + "%"}, null, null,
                    "DATE DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                do {
                    String title = cursor.getString(1);
                    String url = cursor.getString(2);
                    boolean contain = false;

                    for (int i = 0; i < list.size(); i++) {
                        AboutHistoryItem item = list.get(i);
                        if (TextUtils.equals(title, item.getTitle())) {
                            contain = true;
                        }
                    }
                    // count grows only when a row is added, and it is checked before adding. After
                    // the fifth add it is 5, and the next row ends the loop, so at most five items
                    // are returned.
                    if (count > 4) {
                        break;
                    }
                    if (!contain) {
                        count++;
                        list.add(new AboutHistoryItem(cursor.getLong(0), title, url, cursor.getString(4)));
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
        return list;
    }

    /**
     * Reads bookmarks newest DATE first. A row with an empty URL column is skipped. A row that
     * throws is printed and skipped. A null cursor leaves the list empty.
     */
    public static List<LocalkBookMarkBean> getBookmarks() {
        List<LocalkBookMarkBean> list = new ArrayList<>();
        try {
            Cursor cursor = queryCollects();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        LocalkBookMarkBean bookMarkBean = new LocalkBookMarkBean();
                        bookMarkBean.setId(cursor.getInt(0) + "");
                        bookMarkBean.setTitle(cursor.getString(1));
                        String detailJson = cursor.getString(2);

                        String tag = bookMarkBean.getId() + "::" + detailJson;
                        if (!TextUtils.isEmpty(detailJson)) {
                            CollectDetailBean collectDetailBean;
                            // Text starting with "{" is parsed as CollectDetailBean; if Gson
                            // throws, it is parsed again as CollectDetailBean2 and copied over
                            // with id -1. Any other text becomes the URL itself, with id -1 and an
                            // empty title. If the second parse also throws, the row is skipped.
                            if (detailJson.startsWith("{")) {
                                try {
                                    collectDetailBean = new Gson().fromJson(detailJson, CollectDetailBean.class);
                                } catch (Exception e) {
                                    CollectDetailBean2 collectDetailBean2 = new Gson().fromJson(detailJson, CollectDetailBean2.class);
                                    collectDetailBean = new CollectDetailBean(-1, collectDetailBean2.getTitle(), collectDetailBean2.getUrl());
                                }
                            } else {
                                collectDetailBean = new CollectDetailBean(-1, "", detailJson);
                            }

                            bookMarkBean.setCollectDetail(collectDetailBean);
                            bookMarkBean.setDate(cursor.getString(4));
                            list.add(bookMarkBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // 判断cursor向下移
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
        return list;
    }

    /**
     * Returns the open cursor, which the caller reads and closes, or null if the query threw.
     */
    public static Cursor queryCollects() {
        try {
            SQLiteDatabase db = getDatabase();
            // 只查询必要字段
            Cursor cursor = db.query(
                    collectsTable, shortColumns, null, null, null, null,
                    "DATE DESC");
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
        return null;
    }


    /**
     * Returns all non-deleted history rows, newest DATE first, as a cursor the caller must close;
     * returns null on error.
     */
    public static Cursor queryAll() {
        try {
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(
                    tableName, columns, "is_deleted = 0", null, null, null,
                    "DATE DESC");
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
        return null;
    }


    /**
     * Returns non-deleted rows whose DATE is strictly after time (in milliseconds), newest first;
     * time is a long, so concatenating it yields a plain number.
     */
    public static Cursor queryAfter(long time) {
        try {
            SQLiteDatabase db = getDatabase();
            String whereStr = "DATE > " + time + " AND is_deleted = 0";
            Cursor cursor = db.query(
                    tableName, columns, whereStr, null, null, null, "DATE DESC");
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Collects rows that have a record_hash, are still synced = 0 and have DATE after
     * DEFAULT_START_TIME_MS, oldest updated_at first. Soft-deleted rows are included with
     * isDeleted set to true, so deletions are returned as well.
     */
    public static List<HistoryChildBean> getUnsynced() {

        long DEFAULT_START_TIME_MS = 1748756308000L;

        SQLiteDatabase db = getDatabase();
        List<HistoryChildBean> list = new ArrayList<>();
        try {
            Cursor cursor = db.query(
                    tableName, columns, "record_hash is not null and synced = ? and DATE > ?", new String[]{"0", DEFAULT_START_TIME_MS + ""}, null, null,
                    "updated_at ASC");
            // moveToNext starts from the position before the first row and visits each row once,
            // so no moveToFirst is needed.
            while (cursor != null && cursor.moveToNext()) {
                HistoryChildBean record = new HistoryChildBean(
                        cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("TITLE")),
                        cursor.getString(cursor.getColumnIndex("URL")),
                        cursor.getString(cursor.getColumnIndex("FAVICON")),
                        cursor.getLong(cursor.getColumnIndex("DATE"))
                );
                // Rows whose URL UrlUtil.isIgnoredUrl accepts are left out of the list, but their
                // synced value stays 0.
                if (UrlUtil.isIgnoredUrl(record.getUrl())) {
                    continue;
                }

                record.recordHash = cursor.getString(cursor.getColumnIndex("record_hash"));
                // getString returns the stored millisecond number as text, the form that upsert
                // compares.
                record.updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                record.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
                record.synced = cursor.getInt(cursor.getColumnIndex("synced")) == 1;
                list.add(record);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
        return list;

    }


    /**
     * Sets synced = 1 on every row sharing this record_hash, so repeated visits with the same
     * title and URL are all marked at once.
     */
    public static void markSynced(Context context, String recordHash) {
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            db.update(tableName, values, "record_hash = ?", new String[]{recordHash});
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
    }


    /**
     * Merges a record by record_hash. A known hash is overwritten only when the incoming updatedAt
     * is greater; an unknown hash is inserted. Rows written either way get synced = 1, so
     * getUnsynced will not return them.
     */
    public static void upsert(Context context, HistoryChildBean record) {
        SQLiteDatabase db = getDatabase();
        try {
            Cursor existing = db.query("sync_history", null, "record_hash = ?", new String[]{record.recordHash}, null, null, null);

            if (existing != null && existing.moveToFirst()) {
                // 获取本地已有的数据的更新时间戳
                String existingUpdatedAt = existing.getString(existing.getColumnIndex("updated_at"));
                // 按字符串比较 updated_at，较新时才覆盖本地数据
                if (record.updatedAt.compareTo(existingUpdatedAt) > 0) {
                    // Equal updated_at strings leave the local row unchanged, and record_hash
                    // itself is never rewritten.
                    ContentValues values = new ContentValues();
                    values.put("TITLE", record.getTitle());
                    values.put("URL", record.getUrl());
                    values.put("FAVICON", record.getFavicon());
                    values.put("DATE", record.getDate());
                    values.put("is_deleted", record.isDeleted ? 1 : 0);
                    values.put("updated_at", record.updatedAt);
                    values.put("synced", 1);
                    db.update("sync_history", values, "record_hash = ?", new String[]{record.recordHash});
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("TITLE", record.getTitle());
                values.put("URL", record.getUrl());
                values.put("FAVICON", record.getFavicon());
                values.put("DATE", record.getDate());
                values.put("record_hash", record.recordHash);
                values.put("is_deleted", record.isDeleted ? 1 : 0);
                values.put("synced", 1);
                values.put("updated_at", record.updatedAt);
                db.insert("sync_history", null, values);
            }
            if (existing != null) {
                existing.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
    }


    /**
     * Matches key in the title or the URL, among non-deleted rows only, newest first. The caller
     * closes the cursor; null means the query threw.
     */
    public static Cursor search(String key) {
        try {
            SQLiteDatabase db = getDatabase();
            String whereStr = "(TITLE LIKE ? OR URL LIKE ?) AND is_deleted = 0";
            String[] a = {"%" + key + "%", "%" + key + "%"};
            Cursor cursor = db.query(
                    tableName, columns, whereStr, a, null, null, "DATE DESC");
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
        return null;
    }

    /**
     * Marks matching rows as deleted with synced = 0 and a fresh updated_at instead of removing
     * them, so getUnsynced returns them again. A null whereClause matches every row. It opens the
     * database without closing it and leaves closeDatabase to the calling method's finally block.
     */
    public static void softDelete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        // 准备更新数据
        ContentValues vf = new ContentValues();
        vf.put("is_deleted", 1);  // 标记为已删除
        vf.put("synced", 0);

        long current = System.currentTimeMillis();
        vf.put("updated_at", current);
        // 执行更新操作
        db.update(tableName, vf, whereClause, whereArgs);
    }

    protected HistoryDao() {
        super(null);
    }
}
