package bookmark.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.moduledatabase.sql.model.CollectDetailBean;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.beans.BookmarkYunBean;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.beans.BooknMarkBean;
import com.norvanex.modulefunc.utils.ApiClient;
import com.norvanex.moduleuser.R;

import app.bookmark.importer.BookmarkImporter;
import app.db.BookmarkDao;
import app.util.BrowserState;
import app.util.HashUtils;
import app.util.StringCipher;
import app.util.ToastUtil;
import prefs.PrefsUtils;
import t5.UserSession;

import java.util.ArrayList;

/**
 * The main screen's bookmark page: the local bookmarks, and their backup to and sync with the
 * user's cloud on the app's server. The cloud keeps backups (encrypted with the user's host and
 * urlSuffix), and the latest one's hash and time tell a sync which side is newer.
 */
public class BookmarkSyncFragment extends Fragment {
    Context context;
    View rootView;
    /** The signed-in user, or null. */
    UserMsgBean userMsg;
    /** What the user's cloud requests end with; the backups' key is the user's host followed by it. */
    String urlSuffix;
    /** A handler on the main thread. */
    Handler handler;
    /** How many bookmarks the running download has added. */
    int downloadCount;
    /** The hash of the cloud's latest bookmarks as last seen, or null. */
    String remoteHash;
    private ArrayAdapter<NewBookmarkBean> adapter;

    /** Readies the page before it is shown: the signed-in user and the handler. */
    public void initialize() {
        userMsg = UserSession.getUser();
        urlSuffix = userMsg == null ? "" : "?userid=" + userMsg.getUserId();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ktllq.play.R.layout.fragment_bookmark_sync, container, false);
        context = getContext();
        adapter = new ArrayAdapter<NewBookmarkBean>(context, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                NewBookmarkBean bean = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(bean.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(bean.getUrl());
                return row;
            }
        };
        ((ListView) rootView.findViewById(com.ktllq.play.R.id.lv_bookmarks)).setAdapter(adapter);
        SyncDialogHelper dialogs = new SyncDialogHelper(this);
        rootView.findViewById(com.ktllq.play.R.id.btn_backup).setOnClickListener(v -> {
            if (signedIn()) {
                dialogs.showBackupDialog();
            }
        });
        rootView.findViewById(com.ktllq.play.R.id.btn_sync).setOnClickListener(v -> {
            if (signedIn()) {
                MessageDialog.show((AppCompatActivity) context, R.string.sync_title, R.string.sync_tip)
                        .setOkButton(getString(R.string.sync_sync), new DialogOkClickListener(this, false))
                        .setOtherButton(getString(R.string.sync_take_cloud), new DialogOkClickListener(this, true))
                        .setCancelButton(R.string.cancel);
            }
        });
        rootView.findViewById(com.ktllq.play.R.id.btn_restore).setOnClickListener(v -> {
            if (signedIn()) {
                refreshBookmarks();
            }
        });
        rootView.findViewById(com.ktllq.play.R.id.btn_merge).setOnClickListener(v -> dialogs.showMergeDialog());
        rootView.findViewById(com.ktllq.play.R.id.btn_clear).setOnClickListener(v -> dialogs.showResetDialog());
        loadLocalBookmarks();
        return rootView;
    }

    private boolean signedIn() {
        if (userMsg == null) {
            ToastUtil.show(getString(R.string.YunBookmarksListActivity_tip3));
        }
        return userMsg != null;
    }

    /** Reads the local bookmarks (on any thread) and shows them. */
    void loadLocalBookmarks() {
        ArrayList<NewBookmarkBean> books = BookmarkDao.getBookmarks();
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                adapter.clear();
                adapter.addAll(books);
            });
        }
    }

    /** Shows the bookmarks anew; after a change made here, notes when the local ones changed. */
    void reloadBookmarks(boolean changed) {
        if (changed) {
            PrefsUtils.putString("BOOKMARKLOCALUPDATETIME", String.valueOf(System.currentTimeMillis()));
        }
        loadLocalBookmarks();
    }

    /** Forgets the cloud's hash seen last, so that the next sync sends the local bookmarks. */
    void clearBookmarkCache() {
        remoteHash = null;
    }

    /** Syncs with the cloud's latest backup; forced, it takes the cloud's bookmarks. */
    void onSyncChanged(boolean force) {
        ApiClient.getInstance().fetchBookmarkTime(urlSuffix, new SyncTimestampCallback(this, force));
    }

    /** Shows the local bookmarks and makes them the cloud's latest, unless the cloud holds them already. */
    void finishSync() {
        loadLocalBookmarks();
        if (!localHash().equals(remoteHash)) {
            backupBookmarks(Build.MODEL);
        }
    }

    /** The hash the cloud keeps of a set of bookmarks, here of the local ones. */
    static String localHash() {
        StringBuilder sb = new StringBuilder();
        for (NewBookmarkBean item : BookmarkImporter.sortByPath(BookmarkDao.getSyncedBookmarks())) {
            sb.append(item.getSignature()).append(";");
        }
        return HashUtils.hash(sb.toString());
    }

    /** Sends the local bookmarks to the cloud as a backup of that name. */
    void backupBookmarks(String title) {
        WaitDialog.show((AppCompatActivity) context, getString(R.string.inupload));
        String hash = localHash();
        String data;
        try {
            data = new StringCipher(userMsg.getPrimaryHost() + urlSuffix)
                    .encrypt(BrowserState.getInstance().getGson().toJson(BookmarkDao.getGeckoBooks("0")));
        } catch (Exception e) {
            TipDialog.dismiss();
            return;
        }
        ApiClient.getInstance().uploadBookmarks(urlSuffix, title, hash, BookmarkDao.getSyncedBookmarks().size(), data,
                new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        remoteHash = hash;
                        PrefsUtils.putBoolean("BOOKMARKYUNED", true);
                        TipDialog.dismiss();
                        ToastUtil.show(context.getString(R.string.sync_backup_done));
                    }

                    @Override
                    public void onFailure() {
                        TipDialog.dismiss();
                        ToastUtil.show(context.getString(R.string.sync_failed));
                    }
                });
    }

    /** Takes the cloud's backup of that id into the local bookmarks (called on any thread). */
    void applyRemoteBookmarks(String hash, String id) {
        handler.post(() -> {
            remoteHash = hash;
            download(id, 0);
        });
    }

    /** Lists the user's cloud backups, to take one. */
    void refreshBookmarks() {
        WaitDialog.show((AppCompatActivity) context, "loading...");
        ApiClient.getInstance().fetchBookmarkBackups(urlSuffix, new YunBackupListCallback(this));
    }

    void onYunBackupSelected(BookmarkYunBean backup) {
        download(backup.getId(), backup.getCount());
    }

    private void download(String id, int total) {
        TipDialog tip = WaitDialog.show((AppCompatActivity) context, "download..");
        ApiClient.getInstance().downloadBookmarks(urlSuffix, id, new BookGeckoDownloadCallback(this, total, tip));
    }

    /** Adds a bookmark of the server's older form to the folder. */
    void addBookmarkEntry(BooknMarkBean entry, CollectDetailBean detail, String parentId) {
        BookmarkDao.insertBookmark(entry.getTitle(), detail.getUrl(), parentId, null, null);
    }
}
