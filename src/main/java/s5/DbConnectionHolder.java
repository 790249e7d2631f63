package s5;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection among the DAOs. It is opened on first use and stays open while the process
 * runs: the DAOs return cursors that their callers read after the DAO's closeDatabase() call, so
 * closing would leave those cursors unreadable.
 */
public class DbConnectionHolder {
    private static DbConnectionHolder instance;
    private final SQLiteOpenHelper helper;

    private DbConnectionHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized DbConnectionHolder getInstance(SQLiteOpenHelper helper) {
        if (instance == null || instance.helper != helper) {
            instance = new DbConnectionHolder(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Ends one DAO call; the shared connection stays open (see the class comment).
     */
    public synchronized void closeDatabase() {
    }
}
