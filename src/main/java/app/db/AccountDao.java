/*
 * Reads and deletes rows of the account table through static methods, each of which opens the
 * database with BaseDao.getDatabase and calls closeDatabase in its finally block. Lookups bind
 * HOST as an argument and map columns by position into an AccountBean. Errors are printed and
 * swallowed, so callers get null or no change instead of an exception.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.moduledatabase.sql.model.AccountBean;

public class AccountDao extends BaseDao {
    static String tableName = "account";
    /**
     * Column order fixes the indexes findByHost reads: 0 _id, 1 DETAIL, 2 HOST, 3 MD5, 4 EXTRA, 5
     * DATA.
     */
    private static String columns[] = new String[]{
            "_id", "DETAIL", "HOST", "MD5", "EXTRA", "DATA"
    };

    /**
     * Deletes only after a query confirms that a row with this _id exists, so a missing id writes
     * nothing.
     */
    public static void deleteById(String iD) {
        try {
            SQLiteDatabase db = getDatabase();
            String where = "_id = ?";
            String[] whereArgs = {String.valueOf(iD)};
            Cursor cursor = db.query(
                    tableName, columns, where, whereArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    db.delete(tableName, where, whereArgs);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
    }


    public static AccountBean findByHost(String host) {
        AccountBean accountBean = null;
        try {
            String where = "HOST = ?";
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return null;
            }
            Cursor cursor = db.query(
                    tableName, columns, where, new String[]{String.valueOf(host)}, null, null, null);
            // Walking from the last row back to the first overwrites accountBean at each step, so
            // with several rows for one host the bean comes from the first row in cursor order;
            // with no rows it stays null.
            if (cursor != null && cursor.moveToLast()) {
                do {
                    // Arguments follow the constructor, not the column order: _id, DETAIL, HOST,
                    // then EXTRA (4), DATA (5) and MD5 (3) last.
                    accountBean = new AccountBean(cursor.getInt(0)
                            , cursor.getString(1)
                            , cursor.getString(2)
                            , cursor.getString(4)
                            , cursor.getString(5)
                            , cursor.getString(3)
                    );
                } while (cursor.moveToPrevious());
            }
            if (cursor != null) {
                cursor.close();
            }
            return accountBean;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
        return accountBean;
    }

    protected AccountDao() {
        super(null);
    }
}
