/*
 * Opens the app's SQLite file browser.db at schema version 1, with one shared helper for the
 * application. onCreate runs only when the file does not exist yet and creates ten tables, each
 * keyed by an autoincrement _id. onUpgrade is empty and the version stays at 1, so a table or
 * column added in onCreate reaches only new databases.
 */
package s5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table per DAO in app.db, with the columns their SQL uses.
 */
public class AppDbHelper extends SQLiteOpenHelper {
    private static AppDbHelper instance;
    private final Context context;

    private AppDbHelper(Context context) {
        super(context, "browser.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per application; a new application (as in a restarted process) gets a new one.
     */
    public static synchronized AppDbHelper getInstance(Context context) {
        // The application context is stored, never an activity, so the helper cannot keep an
        // activity alive. Comparing it with the stored one detects a new application.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppDbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, DETAIL TEXT, HOST TEXT, MD5 TEXT, EXTRA TEXT, DATA TEXT)");
        db.execSQL("CREATE TABLE adwhite (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT, DATE INTEGER, TYPE TEXT)");
        db.execSQL("CREATE TABLE autofill (_id INTEGER PRIMARY KEY AUTOINCREMENT, auto_fill_type TEXT, host TEXT, login_url TEXT, login_name TEXT, update_at INTEGER, password TEXT, s_id TEXT, EXTRA TEXT, EXTRA1 TEXT)");
        // The is_deleted and synced flags start at 0 when an insert leaves them out.
        db.execSQL("CREATE TABLE sync_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, FAVICON TEXT, DATE INTEGER, record_hash TEXT, is_deleted INTEGER DEFAULT 0, synced INTEGER DEFAULT 0, updated_at TEXT)");
        db.execSQL("CREATE TABLE collects (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, FAVICON TEXT, DATE INTEGER)");
        db.execSQL("CREATE TABLE playerhistorys (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, ORIGINURL TEXT, URL TEXT, FAVICON TEXT, DATE INTEGER, POS TEXT, DURING TEXT)");
        db.execSQL("CREATE TABLE translate_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, result TEXT, collect INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, KEYWORD TEXT, DATE INTEGER)");
        // PARENT is stored as text and defaults to '0' when an insert leaves it out.
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, PARENT TEXT DEFAULT '0', POSITION INTEGER, GUID TEXT, DATE INTEGER)");
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT, FILENAME TEXT, PATH TEXT)");
    }

    /**
     * With the version fixed at 1, no version change ever reaches this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
