package importer;

import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.beans.BookNetItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks bookmarks' links: asks each address once, without following redirects, and reports the
 * HTTP status it answers with (0 when it does not answer) and the time of the check.
 */
public class NetItemImporter {
    public interface Callback {
        void onItemUpdated(BookNetItem item);
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Checks on a pool thread; the callback comes there, once for each bookmark. */
    public void fetchItems(ArrayList<NewBookmarkBean> bookmarks, Callback callback) {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            for (NewBookmarkBean bookmark : bookmarks) {
                int status;
                try (Response response = client.newCall(new Request.Builder().url(bookmark.getUrl()).build()).execute()) {
                    status = response.code();
                } catch (Exception e) {
                    status = 0;
                }
                callback.onItemUpdated(new BookNetItem(bookmark.getId(), status, System.currentTimeMillis()));
            }
        });
    }
}
