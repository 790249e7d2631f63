/*
 * Gives the DAO subclasses their database access. getDatabase calls openDatabase and closeDatabase
 * calls closeDatabase on the DbConnectionHolder for the application-wide AppDbHelper. Both methods
 * are static and synchronized on BaseDao.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvanex.modulefunc.activitys.BaseApplication;

import s5.AppDbHelper;
import s5.DbConnectionHolder;

public class BaseDao {
    private static AppDbHelper dbHelper;

    /**
     * The context argument is never read; the helper is always built from the application context,
     * which is why subclasses pass null.
     */
    public BaseDao(Context context) {
        if (dbHelper == null) {
            dbHelper = AppDbHelper.getInstance(BaseApplication.getAppContext());
        }
    }

    protected synchronized static void closeDatabase() {
        DbConnectionHolder.getInstance(AppDbHelper.getInstance(BaseApplication.getAppContext())).closeDatabase();
    }

    protected synchronized static SQLiteDatabase getDatabase() {
        return DbConnectionHolder.getInstance(AppDbHelper.getInstance(BaseApplication.getAppContext())).openDatabase();
    }
}
