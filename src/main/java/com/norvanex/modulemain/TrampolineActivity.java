/*
 * Forwards an incoming intent to the class cn.vellanex.MainActivity in this package and then
 * closes itself. Only the intent's action, its data and one piece of text are carried over. The
 * text comes from the PROCESS_TEXT extra when present, otherwise from a "query" extra, and is
 * attached under "query" only if it is non-empty.
 */
package com.norvanex.modulemain;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public class TrampolineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle arg0) {
        Intent intent = getIntent();
        String action = intent.getAction();
        Intent newIntent = new Intent();
        newIntent.setAction(action);
        // A link from another app (VIEW) goes on with its address.
        newIntent.setData(intent.getData());

        String query = null;

        CharSequence pdfpath = null;
        try {
            pdfpath = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (pdfpath != null)//文本
                query = pdfpath.toString();
            else
                query = intent.getStringExtra("query");//关键字
        } catch (Exception e) {
            // A failure while reading the extras only drops the text; the action and data are
            // still forwarded.
            e.printStackTrace();
            query = null;
        }
        ComponentName componentName = new ComponentName(getPackageName(), "cn.vellanex.MainActivity");

        if (!TextUtils.isEmpty(query))
            newIntent.putExtra("query", query);
        newIntent.setComponent(componentName);
        startActivity(newIntent);
        // A Handler made with no argument uses the current main-thread looper, so finish runs on
        // the main thread half a second after the launch request.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
        super.onCreate(arg0);

    }

}
