/*
 * Stores the scripts as one Gson JSON list in preferences under KEY_SCRIPTS. Every change reads
 * that list, edits it and writes it back whole through save, which redraws the rows. The rows are
 * the script names in stored order followed by one add row, so a row's position equals the
 * script's index.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.beans.TwoStringBean;
import com.norvanex.moduleuser.R;

import java.util.ArrayList;

import app.util.BrowserState;
import prefs.PrefsUtils;

/**
 * The user's scripts (a name and its JavaScript), which every page runs once it has loaded. The
 * last row adds one; tapping a script deletes it.
 */
public class SupportJSActivity extends AppCompatActivity {
    static final String KEY_SCRIPTS = "USERSCRIPTS";
    private ArrayAdapter<String> adapter;

    /**
     * Reads the stored list again on each call; an empty or absent value gives an empty list.
     */
    public static ArrayList<TwoStringBean> getScripts() {
        String saved = PrefsUtils.getString(KEY_SCRIPTS, "");
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        return BrowserState.getInstance().getGson().fromJson(saved, new TypeToken<ArrayList<TwoStringBean>>() {
        }.getType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<TwoStringBean> scripts = getScripts();
            // The add row comes right after the scripts: with two scripts, rows 0 and 1 are
            // scripts and row 2 adds one. A tap on a script removes it at once, without asking.
            if (position == scripts.size()) {
                add();
            } else {
                scripts.remove(position);
                save(scripts);
            }
        });
        setContentView(list);
        showRows();
    }

    private void add() {
        EditText name = new EditText(this);
        name.setHint(R.string.script_name);
        EditText code = new EditText(this);
        code.setHint(R.string.script_code);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(code);
        new AlertDialog.Builder(this).setTitle(R.string.script_add).setView(fields)
                .setPositiveButton(R.string.sure, (d, which) -> {
                    // A script with no code is not saved; an empty name is kept as it is.
                    if (!TextUtils.isEmpty(code.getText())) {
                        ArrayList<TwoStringBean> scripts = getScripts();
                        scripts.add(new TwoStringBean(name.getText().toString(), code.getText().toString()));
                        save(scripts);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Replaces the whole stored list, then redraws so the rows match storage.
     */
    private void save(ArrayList<TwoStringBean> scripts) {
        PrefsUtils.putString(KEY_SCRIPTS, BrowserState.getInstance().getGson().toJson(scripts));
        showRows();
    }

    /**
     * Clears the adapter and refills it from storage, then appends the add row last.
     */
    private void showRows() {
        adapter.clear();
        for (TwoStringBean script : getScripts()) {
            adapter.add(script.getName());
        }
        adapter.add(getString(R.string.script_add));
    }
}
