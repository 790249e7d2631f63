package com.norvanex.modulefunc.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.beans.BookmarkYunBean;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulefunc.beans.BooknMarkBean;

import app.urls.ApiUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Calls the app's server at the URLs that ApiUrls builds. Answers come back on the main thread.
 */
public class ApiClient {
    public interface ResultCallback {
        /** The server's answer, as text. */
        void onSuccess(Object result);

        /** The server could not be reached or refused the call. */
        void onFailure();
    }

    private static final ApiClient instance = new ApiClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static ApiClient getInstance() {
        return instance;
    }

    public void fetchScaleFit(ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getScaleFitUrl()).build(), callback);
    }

    private void call(Request request, ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    post(callback, r.isSuccessful() ? r.body().string() : null);
                } catch (IOException e) {
                    post(callback, null);
                }
            }
        });
    }

    private static void post(ResultCallback callback, String answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(answer);
            }
        });
    }

    /** Sends the home page's launcher icons and search engines (JSON). */
    public void uploadHomeIcons(String json, ResultCallback callback) {
        postJson(ApiUrls.getNavigationAddUrl(), json, callback);
    }

    /** Sends the home page's launcher records and search engines (JSON). */
    public void uploadHomeRecords(String json, ResultCallback callback) {
        postJson(ApiUrls.getHomeIconRecordUrl(), json, callback);
    }

    private void postJson(String url, String json, ResultCallback callback) {
        call(new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build(), callback);
    }

    /**
     * Uploads the local file for an online preview, on the calling thread. Gives the address the
     * server keeps it at, or "" when the upload fails.
     */
    public String uploadDocSync2(String path) {
        Request request = new Request.Builder().url(ApiUrls.getUploadTempUrl())
                .post(RequestBody.create(new File(path), MediaType.get("application/octet-stream"))).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** The linked computer's latest request, or "reloadtoken" when the token has run out. */
    public void queryTaskStatus(String token, ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getHulianTaskUrl() + token).build(), callback);
    }

    public void fetchHuLianToken(ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getFreshAdminTokenUrl()).build(), callback);
    }

    /** Succeeds when the address answers. */
    public void pingUrl(String url, ResultCallback callback) {
        call(new Request.Builder().url(url).head().build(), callback);
    }

    /** Hands data to the linked computer. */
    public void syncData(String kind, String token, String json, ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getHulianSyncUrl(kind))
                .post(new okhttp3.FormBody.Builder().add("token", token).add("data", json).build())
                .build(), callback);
    }

    /** The title of the page at the address (waits for it), or the address when it has none. */
    public String fetchTitle(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title[^>]*>([^<]*)</title>",
                    java.util.regex.Pattern.CASE_INSENSITIVE).matcher(response.body().string());
            return title.find() ? title.group(1).trim() : url;
        } catch (Exception e) {
            return url;
        }
    }
    /** The newest version of the app the server offers (JSON, see UpdateBean) for the kind of update. */
    public void fetchUpdate(int type, ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getUpdateUrl() + type).build(), callback);
    }

    /** "yes" when the server offers the video player's entrance to this app and version. */
    public void fetchShopDetail(ResultCallback callback) {
        android.content.Context app = com.norvanex.modulefunc.activitys.BaseApplication.getAppContext();
        String version = "";
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        call(new Request.Builder().url(ApiUrls.getShopHaveUrl(app.getPackageName(), version)).build(), callback);
    }


    /** The user's bookmarks in the server's older form: an ArrayList of BooknMarkBean. */
    public void fetchBookmarks(UserMsgBean user, ResultCallback callback) {
        callForList(ApiUrls.getBookmarkUrl() + "?userid=" + user.getUserId(),
                new TypeToken<ArrayList<BooknMarkBean>>() {}.getType(), callback);
    }

    /** The user's latest bookmark backup as "id#hash#seconds" (hash of the bookmarks, time kept). */
    public void fetchBookmarkTime(String urlSuffix, ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getBookmarkV2Url() + urlSuffix).build(), callback);
    }

    /** The user's bookmark backups: an ArrayList of BookmarkYunBean. */
    public void fetchBookmarkBackups(String urlSuffix, ResultCallback callback) {
        callForList(ApiUrls.getAllBookmarksUrl() + urlSuffix,
                new TypeToken<ArrayList<BookmarkYunBean>>() {}.getType(), callback);
    }

    /** One backup's bookmarks, encrypted as they were sent. */
    public void downloadBookmarks(String urlSuffix, String id, ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getBookmarkV2Url() + urlSuffix + "&id=" + id).build(), callback);
    }

    /** Keeps the encrypted bookmarks as a new backup with their name, hash and count. */
    public void uploadBookmarks(String urlSuffix, String title, String hash, int count, String data,
                                ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getCreateBookmarkUrl() + urlSuffix)
                .post(new okhttp3.FormBody.Builder().add("title", title).add("hash", hash)
                        .add("count", String.valueOf(count)).add("data", data).build())
                .build(), callback);
    }

    private void callForList(String url, java.lang.reflect.Type type, ResultCallback callback) {
        call(new Request.Builder().url(url).build(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Object list;
                try {
                    list = new Gson().fromJson((String) result, type);
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /** The user's saved-password backup in the cloud (BackUpBean JSON). */
    public void fetchCookie(ResultCallback callback) {
        call(new Request.Builder().url(ApiUrls.getPasswordDownloadUrl()).build(), callback);
    }

    /** Keeps the saved-password backup (BackUpBean JSON) in the cloud. */
    public void submitContent(String json, ResultCallback callback) {
        postJson(ApiUrls.getUploadPwUrl(), json, callback);
    }

    /** Tells the server this phone leaves the interconnect, with the token kept under key, and forgets it. */
    public void reportLogout(String key) {
        String token = prefs.PrefsUtils.getString(key, "");
        prefs.PrefsUtils.putString(key, "");
        ConfigKeys.token = "";
        client.newCall(new Request.Builder().url(ApiUrls.getQuitLoginUrl())
                .post(new okhttp3.FormBody.Builder().add("token", token).build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** The search engines the server offers, as a list of NewsV2Bean. */
    public void fetchEngines(ResultCallback callback) {
        callForList(ApiUrls.getEngineUrl(), new TypeToken<ArrayList<com.norvanex.modulefunc.beans.NewsV2Bean>>() {
        }.getType(), callback);
    }

    /** The newest version of the extension the server offers (JSON, see FoxVersionBean). */
    public void fetchFoxVersion(String id, String version, ResultCallback callback) {
        callForList(ApiUrls.getCheckFoxVersionUrl(android.net.Uri.encode(id), android.net.Uri.encode(version)), com.norvanex.modulebase.beans.FoxVersionBean.class, callback);
    }
}
