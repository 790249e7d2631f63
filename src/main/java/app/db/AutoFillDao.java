/*
 * Stores autofill credentials in the autofill table. saveOrUpdate encrypts the password with
 * StringCipher on write, and toBean decrypts it on read, so every read path goes through toBean's
 * positional column mapping. saveOrUpdate looks for an existing password row with findByLogin,
 * then either inserts a new row or passes that row's id to updateCredentials. Database access goes
 * through BaseDao.getDatabase, with closeDatabase in a finally block. Exceptions are printed and
 * turned into null, an empty list or no change.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.StringCipher;

import com.example.moduledatabase.sql.model.AutoFillBean;

import java.util.ArrayList;

public class AutoFillDao extends BaseDao {
    static String tableName = "autofill";
    /**
     * toBean reads by this index order (0 _id through 9 EXTRA1), so reordering the array shifts
     * every field it fills.
     */
    private static String columns[] = new String[]{
            "_id", "auto_fill_type", "host", "login_url", "login_name", "update_at", "password", "s_id", "EXTRA", "EXTRA1"
    };

    /**
     * Overwrites login_name and/or password of the row with this _id, after a query shows the row
     * exists. An empty or null value is left out of the update, so that column keeps its stored
     * text. The password is written as given, so callers pass it already encrypted, as
     * saveOrUpdate does.
     */
    public static void updateCredentials(int id, String loginName, String password) {
        try {

            // id is an int, so concatenating it gives a plain clause such as "_id = 42".
            String where = "_id" +  " = " + id;

            SQLiteDatabase db = getDatabase();
            Cursor cursor = db.query(
                    tableName, columns, where, null, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                if(!TextUtils.isEmpty(loginName)){
                    cv.put("login_name", loginName);
                }
                if(!TextUtils.isEmpty(password)){
                    cv.put("password", password);
                }

                db.update(tableName, cv, where, null);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();

        }
    }

    /**
     * Matches host and login name only among rows of type auto_fill_passwd. A bean of any other
     * type never finds an existing row here, so saveOrUpdate always inserts a new row for it.
     */
    public static AutoFillBean findByLogin(AutoFillBean bean) {
        try {

            String where = "host = ? AND login_name = ? AND auto_fill_type = 'auto_fill_passwd'";
            String[] whereArgs = {String.valueOf(bean.getHost()), String.valueOf(bean.getLoginName())};

            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return null;
            }
            Cursor cursor = db.query(
                    tableName, columns, where, whereArgs, null, null, "_id" +  " DESC");
            // Rows are sorted by _id descending and moveToLast takes the final one, so the match
            // with the smallest _id is returned.
            if (cursor != null && cursor.moveToLast()) {
                // 转换失败时静默返回 null
                try {
                    AutoFillBean result = toBean(cursor);
                    cursor.close();
                    return result;
                } catch (Exception ignored) {
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
        return null;
    }

    public static void deleteById(int iD) {
        try {
            SQLiteDatabase db = getDatabase();
            String where = "_id" +  " = " + iD;
            Cursor cursor = db.query(
                    tableName, columns, where, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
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


    /**
     * Returns every auto_fill_passwd row, highest _id first. A row whose conversion throws is
     * printed and skipped and does not end the list. If the database is unavailable, the list is
     * empty.
     */
    public static ArrayList<AutoFillBean> getAllPasswords() {
        ArrayList<AutoFillBean> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                String wherestr = "auto_fill_type" +  " = 'auto_fill_passwd'";
                Cursor cursor = db.query(
                        tableName, columns, wherestr, null, null, null,
                        "_id" +  " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            AutoFillBean bean = toBean(cursor);
                            list.add(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Synchronized on the class, so two saveOrUpdate calls cannot interleave their lookup and
     * insert. The lookup, the insert and the update each open and close the database on their own.
     */
    public static synchronized void saveOrUpdate(AutoFillBean bean) {
        try {
            AutoFillBean temp = findByLogin(bean);

            String pswd = bean.getPassword();
            StringCipher stringCipher = new StringCipher("YOUR_CIPHER_KEY");
            // The password is encrypted once here and used by both branches. The update branch
            // depends on updateCredentials not encrypting it again.
            pswd = stringCipher.encrypt(pswd);

            if (temp == null) {
                try {
                    SQLiteDatabase db = getDatabase();
                    ContentValues cv = new ContentValues();

                    String type = bean.getAutoFillType();

                    // A blank type becomes auto_fill_passwd, the only type that findByLogin and
                    // getAllPasswords select.
                    if (TextUtils.isEmpty(type))
                        type = "auto_fill_passwd";

                    cv.put("auto_fill_type", type);

                    String host = bean.getHost();
                    cv.put("host", host);

                    String login_url = bean.getLoginUrl();
                    cv.put("login_url", login_url);

                    String login_name = bean.getLoginName();
                    cv.put("login_name", login_name);

                    long time = bean.getUpdateAt();
                    // An update_at of -1 means no time was given, and the current time in
                    // milliseconds is stored instead.
                    if (time == -1) {
                        time = System.currentTimeMillis();
                    }

                    cv.put("update_at", time);

                    cv.put("password", pswd);

                    String sId = bean.getSId();

                    // A missing s_id is made from an underscore plus the current milliseconds: at
                    // 1234 ms it would be "_1234".
                    if (TextUtils.isEmpty(sId))
                        sId = "_" + System.currentTimeMillis();

                    cv.put("s_id", sId);

                    cv.put("EXTRA", "");

                    cv.put("EXTRA1", "");

                    db.insert(tableName, null, cv);

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    closeDatabase();
                }
            } else {
                // Only the login name and password change on an existing row; host, URL, type,
                // time and s_id keep their stored values. The row was found by this login name, so
                // the name written back is the same one.
                AutoFillDao.updateCredentials(temp.getId(),bean.getLoginName(),pswd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns rows of every auto_fill_type for the host, lowest _id first. Rows that fail to
     * convert are skipped.
     */
    public static ArrayList<AutoFillBean> getByHost(String host) {
        ArrayList<AutoFillBean> list = new ArrayList<>();
        try {
            String where = "host = ?";
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                Cursor cursor = db.query(
                        tableName, columns, where, new String[]{String.valueOf(host)}, null, null,
                        "_id" +  " ASC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            AutoFillBean bean = toBean(cursor);
                            list.add(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Unlike findByLogin, this matches any auto_fill_type and prefers the newest row. With _id
     * descending, the first row that converts is returned; if its conversion throws, the loop
     * tries the next row.
     */
    public static AutoFillBean findByHostAndLogin(String host, String loginName) {
        try {
            String where = "host = ? and login_name = ?";
            String[] whereArgs = {String.valueOf(host), String.valueOf(loginName)};
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                Cursor cursor = db.query(
                        tableName, columns, where, whereArgs, null, null, "_id" +  " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            AutoFillBean bean = toBean(cursor);
                            cursor.close();
                            return bean;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
        return null;
    }


    /**
     * Reads the current row by position, so the cursor must come from a query that uses the
     * columns array in its order.
     */
    public static AutoFillBean toBean(Cursor cursor) {
        AutoFillBean bean = new AutoFillBean();
        bean.setId(cursor.getInt(0));
        bean.setAutoFillType(cursor.getString(1));
        bean.setHost(cursor.getString(2));
        bean.setLoginUrl(cursor.getString(3));
        bean.setLoginName(cursor.getString(4));
        bean.setUpdateAt(cursor.getLong(5));

        String password = cursor.getString(6);
        // A password that fails to decrypt is printed and left unset on the bean. The remaining
        // fields are still filled and the bean is still returned.
        try {
            StringCipher stringCipher = new StringCipher("YOUR_CIPHER_KEY");
            password = stringCipher.decrypt(password);
            bean.setPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bean.setSId(cursor.getString(7));
        bean.setExtra(cursor.getString(8));
        bean.setExtra1(cursor.getString(9));

        return bean;
    }

    protected AutoFillDao() {
        super(null);
    }
}
