/*
 * Holds a SafeConfig built first from a built-in JSON default and then replaced by one parsed from
 * a JSON document fetched from ApiUrls.getConfigUrl(). The constructor sets the default before it
 * starts the fetch, so config is never empty once the object exists. A later successful response
 * overwrites the field from the OkHttp callback thread, while a failed request or a parse error
 * leaves the previous value. getInstance keeps one shared manager in a static field until reset
 * clears it.
 */
package com.norvanex.modulefunc.safe;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import v9.SafeConfig;
import app.urls.ApiUrls;

public class SafeConfigManager {
    /**
     * Shared manager handed out by getInstance; once reset sets it to null, the next getInstance
     * builds a new manager, which fetches again.
     */
    private static SafeConfigManager instance; // 单例实例
    private SafeConfig config; // 当前配置信息，远程获取成功后被替换
    private final OkHttpClient httpClient; // OkHttp客户端，用于网络请求
    private final Context context;

    public SafeConfigManager(Context context) {
        this.context = context;
        httpClient = new OkHttpClient();
        // The default is parsed into a JSON tree and then bound to SafeConfig by Gson, the same
        // two steps the remote response goes through.
        JsonParser parser = new JsonParser();
        //默认配置，远程配置获取前使用
        JsonObject rootObject=parser.parse("{\"jiekou\":\"0\",\"jk1url\":\"http://micp.chinaz.com/?query=%s\",\"jk1_danwei\":\"#icp-cont > div:nth-child(4) > table > tbody > tr:nth-child(1) > td.z-tl\",\"jk1_xz\":\"#icp-cont > div:nth-child(4) > table > tbody > tr:nth-child(2) > td.z-tl\",\"jk1_bah\":\"#icp-cont > div:nth-child(4) > table > tbody > tr:nth-child(3) > td.z-tl\",\"jk1_mc\":\"#icp-cont > div:nth-child(4) > table > tbody > tr:nth-child(4) > td.z-tl\",\"safe_gj\":\"https://urlsec.qq.com/check.html?url=%s\",\"safe_gjtag\":\"#app > div.smain > div > div.layout-right > div > div > div.check-result > div.result > p.result-status.result-unkown > span\",\"safe_wx\":\"https://api.example/index.php/api/web/wxdect\",\"jk2url\":\"https://api.example/index.php/api/web/wxdectba\"}").getAsJsonObject();
        Gson g = new Gson();
        SafeConfig config = g.fromJson(rootObject, SafeConfig.class);
        this.config=config;
        // Called last so the default is in place before any response can replace it; the request
        // is asynchronous, so the constructor returns before it completes.
        fetchRemoteConfig(); // 尝试从远程获取配置
    }


    // 静态方法获取单例实例
    public static synchronized SafeConfigManager getInstance(Context context) {
        // Check and creation run inside the synchronized method, so concurrent first calls get one
        // manager; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new SafeConfigManager(context);
        }
        return instance;
    }

    public void reset() {
        // Only the static reference is dropped; this object keeps its config and any request still
        // in flight.
        instance =null;
    }

    // 从远程服务器获取配置信息
    public void fetchRemoteConfig() {
        Request request = new Request.Builder()
                .url(ApiUrls.getConfigUrl())
                .build();

        // enqueue runs the request on OkHttp's dispatcher threads, so both callbacks run off the
        // thread that called fetchRemoteConfig.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时保留当前配置
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 解析返回的JSON
                    String responseBody = response.body().string();
                    JsonParser parser = new JsonParser();
                    JsonObject rootObject = parser.parse(responseBody).getAsJsonObject();
                    // 使用GSON解析JSON内容到SafeConfig对象
                    Gson g = new Gson();
                    // The whole config is replaced in one assignment; if reading the body, parsing
                    // or binding throws, the catch below leaves the old value. A body that is
                    // valid JSON but not an object fails at getAsJsonObject and is handled the
                    // same way.
                    config = g.fromJson(rootObject, SafeConfig.class);
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
