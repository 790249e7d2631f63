/*
 * Stores translation records, each a question, its result and a collect value, and supports
 * insert, update by _id, delete by _id, clear-all and reading back every row or the last one.
 * Every method pairs getDatabase with closeDatabase in a finally block and prints and swallows
 * exceptions. Failures therefore show up only as a null, empty or unchanged result.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TranslateHistoryDao extends BaseDao {

    static String tableName = "translate_history";
    private static String[] columns = {"_id", "question", "result", "collect"};

    /**
     * Passes a null context to BaseDao; the static methods below never need an instance.
     */
    protected TranslateHistoryDao() {
        super(null);
    }

    public static void clearTranslateHistory() {
        try {
            SQLiteDatabase db = getDatabase();
            // Removes every row in one statement, with no existence check.
            db.execSQL("delete from translate_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public static void deleteHistory(String id) {
        try {
            SQLiteDatabase db = getDatabase();
            String quString = "_id = ?";
            String[] whereArgs = new String[]{id};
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

    public static Cursor getAllHistory() {
        try {
            SQLiteDatabase db = getDatabase();
            // Rows come back without an ORDER BY, and the open cursor belongs to the caller to
            // close; null means the query threw.
            return db.query(tableName, columns, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return null;
    }

    public static String getLastTranslation(){
        try {
            SQLiteDatabase db = getDatabase();
            // The subquery sets the offset to the row count minus one, so with 3 rows it skips 2
            // and reads the last row of the scan; an empty table yields no row.
            Cursor cursor = db.rawQuery("select * from translate_history limit 1 offset (select count(*) - 1  from translate_history)", null);
            if (cursor != null){
                try {
                    if (cursor.moveToFirst()){
                        // Returns the first column of that row as a string; "" comes back when the
                        // table is empty or the query fails.
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return "";
    }

    public static void addHistory(String question, String result, String collect) {

        try {
            SQLiteDatabase db = getDatabase();
            ContentValues hashMap = new ContentValues();
            hashMap.put("question", question);
            hashMap.put("result", result);
            hashMap.put("collect", collect);
            // No duplicate check is made: each call inserts a new row, even for a question already
            // stored.
            db.insert(tableName, null, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public static void updateHistory(String id, String question, String result, String collect) {
        try {
            String quString = "_id = ?";
            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(tableName, columns, quString, new String[]{id}, null, null, null);
            if (cursor != null) {
                boolean isExist = cursor.moveToFirst();
                if (isExist) {
                    ContentValues c = new ContentValues();
                    c.put("question", question);
                    c.put("result", result);
                    c.put("collect", collect);
                    // All three columns are overwritten, with null stored for any null argument.
                    db.update(tableName, c, "_id=?", new String[]{id});
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
}
