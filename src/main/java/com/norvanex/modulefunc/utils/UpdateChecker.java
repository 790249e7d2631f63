package com.norvanex.modulefunc.utils;

import com.example.moduledatabase.sql.model.LauncherIconBeanForUpload;
import com.example.moduledatabase.sql.model.LauncherRecordBean;
import com.norvanex.modulenetrequest.model.SearchEnigneBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.BrowserState;
import app.util.HashUtils;
import prefs.FlagStore;

/**
 * Sends the home page's data to the app's server: the launcher icons with the search engines,
 * which the server page shows, and the launcher records. Answers come on the main thread.
 */
public class UpdateChecker {
    /** Key of the icons last uploaded: the MD5 of what was sent. Empty until one upload worked. */
    public static final String ICONS_KEY = "UPLOADHOMEICONLASTKEYv11";
    private static final UpdateChecker instance = new UpdateChecker();

    public interface UpdateCallback {
        /** What would be sent is what the server already has; nothing was sent. */
        void onNoChange();

        void onSuccess(Object result);

        default void onError(String msg) {
        }
    }

    public static UpdateChecker getInstance() {
        return instance;
    }

    public void uploadIcons(ArrayList<LauncherIconBeanForUpload> icons, ArrayList<SearchEnigneBean> engines,
                            UpdateCallback callback) {
        String json = toJson(icons, engines);
        String key = HashUtils.hash(json);
        if (key.equals(FlagStore.getString(ICONS_KEY, ""))) {
            callback.onNoChange();
            return;
        }
        ApiClient.getInstance().uploadHomeIcons(json, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                FlagStore.putString(ICONS_KEY, key);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                callback.onError("upload failed");
            }
        });
    }

    public void uploadRecords(ArrayList<LauncherRecordBean> records, ArrayList<SearchEnigneBean> engines,
                              UpdateCallback callback) {
        ApiClient.getInstance().uploadHomeRecords(toJson(records, engines), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                callback.onError("upload failed");
            }
        });
    }

    private static String toJson(Object list, ArrayList<SearchEnigneBean> engines) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("list", list);
        body.put("engines", engines);
        return BrowserState.getInstance().getGson().toJson(body);
    }
    /**
     * Asks the app's server which version is the newest (type: the kind of update). An answer
     * with no version is no change; no answer is an error.
     */
    public void check(int type, UpdateCallback callback) {
        ApiClient.getInstance().fetchUpdate(type, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (android.text.TextUtils.isEmpty((String) result)) {
                    callback.onNoChange();
                } else {
                    callback.onSuccess(BrowserState.getInstance().getGson().fromJson((String) result,
                            com.norvanex.modulebase.beans.UpdateBean.class));
                }
            }

            @Override
            public void onFailure() {
                callback.onError("update check failed");
            }
        });
    }

    /** The search engines the server offers, as a list of NewsV2Bean, to onSuccess. */
    public void fetch(UpdateCallback callback) {
        ApiClient.getInstance().fetchEngines(new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    callback.onError("no engines");
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure() {
                callback.onError("fetch failed");
            }
        });
    }
}
