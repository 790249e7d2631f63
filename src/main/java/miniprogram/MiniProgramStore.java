/*
 * Reads the stored mini programs fresh from the settings store on every call and parses them with
 * the app's shared Gson. A missing or empty value gives an empty list. If parsing throws, the
 * error is printed and an empty list is returned as well.
 */
package miniprogram;

import android.text.TextUtils;

import com.example.moduledatabase.sql.model.MiniProgramLists;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The mini programs the user keeps, as JSON under MINIPROGRAMS in the settings store.
 */
public class MiniProgramStore {
    public static List<MiniProgramLists> getAll() {
        String json = PrefsUtils.getString("MINIPROGRAMS", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return BrowserState.getInstance().getGson().fromJson(json,
                        new TypeToken<ArrayList<MiniProgramLists>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
