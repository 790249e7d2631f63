/*
 * Keeps browser login entries in preferences, grouped by host. Each host is hashed, and that hash
 * is both the preference key for an encrypted JSON list of entries and the string handed to
 * StringCipher for that list. A set of these hashes, read through WebUrlUtils.getPasswordKeys, is
 * rewritten when a group is registered or emptied, and buildBackup walks it to collect the stored
 * groups. Saving, checking and removal each decrypt a group, change the list in memory, then
 * encrypt and write it back. syncBackup first pulls and merges the remote backup, then uploads the
 * merged result built by buildBackup.
 */
package app.passwords;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.geek.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.beans.BackUpBean;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.modulewebbase.utils.WebUrlUtils;
import com.norvanex.modulewebgecko.R;

import t5.UserSession;
import prefs.PrefsUtils;
import app.util.BrowserState;
import app.util.HashUtils;
import app.util.StringCipher;
import app.util.ToastUtil;
import app.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.mozilla.geckoview.Autocomplete;

public class LoginStore {

    /**
     * saveLogin appends entries here when a newer password replaces them. A later save that
     * matches a cached entry on origin, username and password is dropped, so a replaced password
     * is not written back. Only saveLogin reads or appends to this list in this class.
     */
    public static ArrayList<Autocomplete.LoginEntry> entryCache = new ArrayList<>();

    //保存密码
    public synchronized static void saveLogin(Autocomplete.LoginEntry entry) {
        try {
            // The group is chosen by the host of formActionOrigin when it is non-empty, else by
            // the host of origin. A form on one host that posts to another is therefore filed
            // under the posting target's host.
            String key = UrlUtil.getHost(!TextUtils.isEmpty(entry.formActionOrigin) && !TextUtils.equals(entry.formActionOrigin, "") ? entry.formActionOrigin : entry.origin);
            key = HashUtils.hash(key);


            String keyList = "" + key;
            Gson gson = BrowserState.getInstance().getGson();
            HashSet<String> hashMapSet = WebUrlUtils.getPasswordKeys();
            // The hash is registered before the duplicate checks, so it stays registered even when
            // the method returns without writing.
            hashMapSet.add(key);
            String jsonUrlList = gson.toJson(new ArrayList<String>(hashMapSet));
            PrefsUtils.putString("", jsonUrlList);

            String json = PrefsUtils.getString(keyList, "");
            ArrayList<Autocomplete.LoginEntry> list = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A decrypt or parse failure is only logged and leaves list empty. The save
                    // then writes a group holding just the new entry.
                    json = new StringCipher(keyList + "").decrypt(json);
                    list.addAll(gson.fromJson(json, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
                    }.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Checked before the stored list, so re-saving a password that was already replaced in
            // this process does nothing.
            if (entryCache != null) {
                for (Autocomplete.LoginEntry entry0 : entryCache) {
                    if (TextUtils.equals(entry.origin, entry0.origin)
                            && TextUtils.equals(entry.username, entry0.username)
                            && TextUtils.equals(entry.password, entry0.password)) {
                        return;
                    }
                }
            }

            // x marks the first stored entry with the same origin and username. An identical
            // password returns early. For example, with (a.com, bob, p1) stored, saving (a.com,
            // bob, p2) moves p1 to entryCache and stores p2, so a group keeps one entry per origin
            // and username.
            int x = -1;
            for (Autocomplete.LoginEntry l : list) {
                if (TextUtils.equals(entry.origin, l.origin) && TextUtils.equals(entry.username, l.username)) {
                    if (TextUtils.equals(entry.password, l.password)) return;
                    x = list.indexOf(l);
                    break;
                }
            }
            if (x != -1) {
                entryCache.add(list.get(x));
                list.remove(x);
            }
            // Appended at the end, so an entry whose password changed moves to the tail of its
            // group.
            list.add(entry);

            String json1 = gson.toJson(list);

            try {
                // If encryption throws, nothing is written and the previous stored value remains.
                json1 = new StringCipher(keyList + "").encrypt(json1);
                PrefsUtils.putString(keyList, json1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the group the same way saveLogin does and also registers its hash in the key set, so a
     * check alone adds the key. It returns true only when origin, username and password all match;
     * a group that cannot be decrypted counts as no match.
     */
    public static boolean hasLogin(Autocomplete.LoginEntry entry) {
        String key = UrlUtil.getHost(!TextUtils.isEmpty(entry.formActionOrigin) && !TextUtils.equals(entry.formActionOrigin, "")
                ? entry.formActionOrigin : entry.origin);
        key = HashUtils.hash(key);

        String keyList = "" + key;
        Gson gson = BrowserState.getInstance().getGson();
        HashSet<String> hashMapSet = WebUrlUtils.getPasswordKeys();
        hashMapSet.add(key);
        String jsonUrlList = gson.toJson(new ArrayList<String>(hashMapSet));
        PrefsUtils.putString("", jsonUrlList);

        String json = PrefsUtils.getString(keyList, "");
        ArrayList<Autocomplete.LoginEntry> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                json = new StringCipher(keyList + "").decrypt(json);
                list.addAll(gson.fromJson(json, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Autocomplete.LoginEntry l : list) {
            if (TextUtils.equals(entry.password, l.password) && TextUtils.equals(entry.origin, l.origin)
                    && TextUtils.equals(entry.username, l.username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * saveLogin may have filed the entry under either the form-action host or the origin host, so
     * both groups are tried. A failure in the first attempt is ignored so the second still runs. A
     * non-empty key makes both attempts use that same group.
     */
    public static void removeLogin(Autocomplete.LoginEntry entry, String key) {

        try {
            removeByOrigin(entry, key);
        } catch (Exception e) {

        }
        try {
            removeByFormAction(entry, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries without formActionOrigin are skipped. A non-empty key replaces the computed hash for
     * reading and writing, but the computed hostkey is still what leaves the key set once the list
     * empties.
     */
    public static void removeByFormAction(Autocomplete.LoginEntry entry, String key) {

        String formAction = entry.formActionOrigin;
        if (TextUtils.isEmpty(formAction)) return;
        String hostkey = UrlUtil.getHost(formAction);
        hostkey = HashUtils.hash(hostkey);
        key = TextUtils.isEmpty(key) ? "" + hostkey : key;
        Gson gson = BrowserState.getInstance().getGson();
        String json = PrefsUtils.getString(key, "");
        ArrayList<Autocomplete.LoginEntry> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                json = new StringCipher(key + "").decrypt(json);
                list.addAll(gson.fromJson(json, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first entry matching form action, username and password is removed; duplicates
        // stay.
        for (int i = 0; i < list.size(); i++) {
            Autocomplete.LoginEntry l = list.get(i);
            if (TextUtils.equals(l.formActionOrigin, entry.formActionOrigin)
                    && TextUtils.equals(l.username, entry.username)
                    && TextUtils.equals(l.password, entry.password)) {
                list.remove(i);
                break;
            }
        }
        // An emptied group is dropped from the key set and its value is blanked rather than stored
        // as an encrypted empty list. saveLogin and hasLogin skip decryption for a blank value.
        if (list.size() == 0) {
            HashSet<String> hashMapSet = WebUrlUtils.getPasswordKeys();
            hashMapSet.remove(hostkey);
            String jsonUrlList = gson.toJson(new ArrayList<String>(hashMapSet));

            PrefsUtils.putString("", jsonUrlList);
            PrefsUtils.putString(key, "");
        } else {
            String json1 = gson.toJson(list);
            try {
                json1 = new StringCipher(key + "").encrypt(json1);
                PrefsUtils.putString(key, json1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same steps as removeByFormAction, but the group comes from the origin host and entries are
     * matched on origin.
     */
    public static void removeByOrigin(Autocomplete.LoginEntry entry, String key) {

        String hostkey = UrlUtil.getHost(entry.origin);
        hostkey = HashUtils.hash(hostkey);
        key = TextUtils.isEmpty(key) ? "" + hostkey : key;
        Gson gson = BrowserState.getInstance().getGson();
        String json = PrefsUtils.getString(key, "");
        ArrayList<Autocomplete.LoginEntry> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                json = new StringCipher(key + "").decrypt(json);
                list.addAll(gson.fromJson(json, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < list.size(); i++) {
            Autocomplete.LoginEntry l = list.get(i);
            if (TextUtils.equals(l.origin, entry.origin)
                    && TextUtils.equals(l.username, entry.username)
                    && TextUtils.equals(l.password, entry.password)) {
                list.remove(i);
                break;
            }
        }
        if (list.size() == 0) {
            HashSet<String> hashMapSet = WebUrlUtils.getPasswordKeys();
            hashMapSet.remove(hostkey);
            String jsonUrlList = gson.toJson(new ArrayList<String>(hashMapSet));

            PrefsUtils.putString("", jsonUrlList);
            PrefsUtils.putString(key, "");
        } else {
            String json1 = gson.toJson(list);
            try {
                json1 = new StringCipher(key + "").encrypt(json1);
                PrefsUtils.putString(key, json1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //恢复备份
    public static void restoreBackup(BackUpBean mBackUpBean) {
        // Merges a backup into local storage and never deletes local data. The blocklist becomes
        // the union of the local and backup lists, with duplicates removed by the set.
        Gson gson = BrowserState.getInstance().getGson();
        //同步黑名单
        ArrayList<String> mBlockList = mBackUpBean.mBlockList;
        ArrayList<String> blocklist = getBlockList();
        blocklist.addAll(mBlockList);
        HashSet<String> hashMapSet1 = new HashSet<>(blocklist);
        String jsonHistoryList1 = gson.toJson(hashMapSet1);
        PrefsUtils.putString("", jsonHistoryList1);

        //同步密码
        HashMap<String, String> mPwList = mBackUpBean.mPwList;


        // Every backup key joins the key set before any group is written, so buildBackup later
        // includes them.
        HashSet<String> s = WebUrlUtils.getPasswordKeys();
        for (String key : mPwList.keySet()) {
            System.out.println("" + key);
            s.add(key);
        }
        String jsonUrlList = gson.toJson(new ArrayList<String>(s));
        PrefsUtils.putString("", jsonUrlList);

        for (String key : mPwList.keySet()) {

            // A key with no local group takes the backup's encrypted string unchanged; it was
            // encrypted with the key string itself, so the same key reads it back. A key with a
            // local group is decrypted and replayed through saveLogin. Matching origin and
            // username pairs then take the backup's password, unless that exact entry is in
            // entryCache.
            if (TextUtils.isEmpty(PrefsUtils.getString("" + key, ""))) {
                PrefsUtils.putString("" + key, mPwList.get(key));
            } else {
                try {
                    String json = mPwList.get(key);
                    String s0 = new StringCipher("" + key + "").decrypt(json);
                    ArrayList<Autocomplete.LoginEntry> loginEntries = gson.fromJson(s0, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
                    }.getType());
                    for (Autocomplete.LoginEntry loginEntry : loginEntries) {
                        saveLogin(loginEntry);
                    }
                } catch (Exception e) {
                    // A bad group in the backup only skips that key; the loop goes on with the
                    // rest.
                    e.printStackTrace();
                }
            }

        }

    }

    //拉取云端备份并恢复
    public static void pullBackup(ApiClient.ResultCallback callback) {

        // The fetched string is parsed as BackUpBean JSON and merged. A parse or merge failure is
        // swallowed and the callback still gets onSuccess, with the raw string passed through. The
        // callback may be null.
        ApiClient.getInstance().fetchCookie(new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onSuccess(Object s) {
                String sInfo = (String) s;

                try {
                    BackUpBean mBackUpBean = BrowserState.getInstance().getGson().fromJson(sInfo, BackUpBean.class);
                    restoreBackup(mBackUpBean);
                } catch (Exception e) {
                }
                if (callback != null)
                    callback.onSuccess(s);

            }
        });
    }

    //获取被忽略的页面记录
    public static ArrayList<String> getBlockList() {
        // An empty stored value gives an empty list. Going through a HashSet removes duplicates
        // but does not keep order.
        String jsonHistoryList = PrefsUtils.getString("", "");
        HashSet<String> hashMapSet = new HashSet<>();
        Gson gson = BrowserState.getInstance().getGson();
        if (!TextUtils.isEmpty(jsonHistoryList)) {
            hashMapSet.addAll(gson.fromJson(jsonHistoryList, new TypeToken<HashSet<String>>() {
            }.getType()));
        }
        return new ArrayList<>(hashMapSet);
    }

    //创建备份数据
    public static String buildBackup() {
        // Group values are copied still encrypted, keyed by hash, so the backup holds no plain
        // passwords. A registered key whose group is blank is included with a blank value.
        BackUpBean mBackUpBean = new BackUpBean();
        mBackUpBean.mBlockList = getBlockList();


        HashSet<String> keylist = WebUrlUtils.getPasswordKeys();

        HashMap<String, String> mPwList = new HashMap<>();
        for (String key : keylist) {
            String json = PrefsUtils.getString("" + key, "");
            mPwList.put(key, json);
        }
        mBackUpBean.mPwList = mPwList;
        // Records when the backup was built, in epoch milliseconds.
        PrefsUtils.putString("", "" + System.currentTimeMillis());
        return BrowserState.getInstance().getGson().toJson(mBackUpBean);
    }


    /**
     * A hash of the full URL is tried first. If it finds nothing, the hash of getHost(url) is
     * tried, which is how saveLogin names its groups. When getHost returns the URL unchanged, the
     * second lookup would repeat the first and is skipped. If getHost throws, the empty first
     * result is returned.
     */
    public static Autocomplete.LoginEntry[] getLogins(String url) {
        Autocomplete.LoginEntry[] entrys;
        //先按完整地址查找，找不到再按主机查找
        entrys = loadLogins("" + HashUtils.hash(url));
        if (entrys.length > 0) {
            return entrys;
        }

        try {
            String formAction = UrlUtil.getHost("" + url);
            if (TextUtils.equals(formAction, url)) {
                return entrys;
            }
            entrys = loadLogins("" + HashUtils.hash(formAction));
        } catch (Exception e) {

        }

        return entrys;
    }

    /**
     * Returns an empty array, never null, on a blank value or on any decrypt or parse failure. The
     * list is copied into an array of exactly its size.
     */
    public static Autocomplete.LoginEntry[] loadLogins(String key) {
        Gson gson = BrowserState.getInstance().getGson();
        String json = PrefsUtils.getString(key, "");
        try {
            json = new StringCipher(key + "").decrypt(json);
            if (TextUtils.isEmpty(json)) {
                return new Autocomplete.LoginEntry[0];
            }
            ArrayList<Autocomplete.LoginEntry> loginEntries = gson.fromJson(json, new TypeToken<ArrayList<Autocomplete.LoginEntry>>() {
            }.getType());
            Autocomplete.LoginEntry[] createdArray = new Autocomplete.LoginEntry[loginEntries.size()];
            for (int i = 0; i < loginEntries.size(); i++) {
                createdArray[i] = loginEntries.get(i);
            }
            return createdArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Autocomplete.LoginEntry[0];
    }

    //同步备份到云端
    public static void syncBackup(final Activity activity, ApiClient.ResultCallback callback) {
        // Without a signed-in user, the method shows a toast and returns before any network work.
        if (UserSession.getUser() == null) {
            ToastUtil.show(activity.getString(R.string.YunBookmarksListActivity_tip3));
            return;
        }
        if (callback != null)
            WaitDialog.show((AppCompatActivity) activity, R.string.inupload);
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The pull and merge must come before the upload, so the uploaded backup also
                // holds remote entries. If the pull fails, nothing is uploaded.
                pullBackup(new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFailure();
                                TipDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object s) {
                        // Called on whatever thread delivers the pull result. The UI callback runs
                        // only after the upload request has been started.
                        uploadBackup(activity);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onSuccess(null);
                                TipDialog.dismiss();
                            }
                        });
                    }
                });


            }
        });
    }

    //上传密码备份
    public static void uploadBackup(Context context) {
        // Uploads only when this int preference equals 1; its default is 1. The outcome is
        // reported only by a toast; no callback is passed back.
        if (PrefsUtils.getInt("", 1) == 1) {
            ApiClient.getInstance().submitContent(buildBackup(), new ApiClient.ResultCallback() {
                @Override
                public void onFailure() {
                    ToastUtil.show(context.getString(R.string.pass_sys_fail));
                }

                @Override
                public void onSuccess(Object s) {
                    ToastUtil.show(context.getString(R.string.pw_sys_success));
                }
            });
        }
    }

}
