/*
 * Fetches one URL in the background through a single shared OkHttpClient and streams the response
 * body into the file named by the record's path and file name. Results come back through
 * DownloadCallback: onFailure for a network error, a non-success status or any read or write
 * error, and onSuccess with the saved file's path otherwise.
 */
package browser.utils;

import com.example.moduledatabase.sql.model.DownloadV2Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to the record's folder and name, without the download list.
 */
public class DownloadSimpleUtil {
    public interface DownloadCallback {
        /** Called on the download's thread with the saved file's path. */
        void onSuccess(String path);

        void onFailure();
    }

    private static final DownloadSimpleUtil instance = new DownloadSimpleUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadSimpleUtil getInstance() {
        return instance;
    }

    public void download(DownloadV2Bean bean, DownloadCallback callback) {
        // enqueue returns at once; OkHttp runs the call on its own thread and then calls one of
        // the two methods below.
        client.newCall(new Request.Builder().url(bean.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(bean.getPath(), bean.getFileName());
                // Wrapping the response in try-with-resources closes it, and its body, on every
                // way out of this block.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status, such as 404, becomes an IOException so that it takes
                        // the same onFailure path as a write error.
                        throw new IOException("HTTP " + r.code());
                    }
                    try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    callback.onFailure();
                    return;
                }
                // Reached only after both streams and the response are closed, so the whole body
                // has been written to the file.
                callback.onSuccess(file.getPath());
            }
        });
    }
}
