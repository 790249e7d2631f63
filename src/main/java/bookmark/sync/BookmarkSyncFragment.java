package bookmark.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulebase.events.UserMsgBean;

import app.db.BookmarkDao;
import t5.UserSession;

import java.util.ArrayList;

/**
 * The main screen's bookmark page: the local bookmarks, and their backup to and sync with the
 * user's cloud on the app's server.
 */
public class BookmarkSyncFragment extends Fragment {
    Context context;
    View rootView;
    /** The signed-in user, or null. */
    UserMsgBean userMsg;
    /** A handler on the main thread. */
    Handler handler;
    private ArrayAdapter<NewBookmarkBean> adapter;

    /** Readies the page before it is shown: the signed-in user and the handler. */
    public void initialize() {
        userMsg = UserSession.getUser();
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
        loadLocalBookmarks();
        return rootView;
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
}
