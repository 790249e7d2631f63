package browser.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.db.DownloadDb;
import app.util.ToastUtil;
import browser.utils.ResideUtil;
import p9.ToolBarView;

/**
 * The main screen's frame: its areas (content, bottom bar, home page) and the downloads started
 * from anywhere in the app.
 */
public class DownloadHomeBaseActivity extends CompatStatusBarActivity {
    public Context context;
    /** The content area behind the pages; like the bars, it takes setmBackgroundColor. */
    public ToolBarView contentLayout;
    public View bottomLayout;
    /** The main menu, which shows the switches that are on. */
    public ResideUtil menuBar;
    /** The home page's area. */
    public View homeView;
    /** The bottom bar. */
    public View barView;
    /** The downloads running, by URL. */
    final HashMap<String, DownloadTask> downloads = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /** Downloads the file into the folder, under its name, and keeps its record. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNewDownloadTask(AddNewDownloadTaskEvent event) {
        DownloadTask.Builder builder = new DownloadTask.Builder(event.getUrl(), new File(event.getPath()))
                .setFilename(event.getFileName());
        try {
            if (!TextUtils.isEmpty(event.getHeaders()) && !"null".equals(event.getHeaders())) {
                JSONObject headers = new JSONObject(event.getHeaders());
                for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                    String name = names.next();
                    builder.addHeader(name, headers.getString(name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadTask task = builder.build();
        downloads.put(event.getUrl(), task);
        new DownloadDb(this).add(event.getUrl(), event.getFileName(), event.getPath());
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                downloads.remove(task.getUrl());
                if (cause == EndCause.COMPLETED) {
                    ToastUtil.showShort(context, getString(R.string.download_done, task.getFilename()));
                } else if (cause == EndCause.ERROR) {
                    ToastUtil.showShort(context, getString(R.string.download_failed, task.getFilename()));
                }
            }
        });
    }
}
