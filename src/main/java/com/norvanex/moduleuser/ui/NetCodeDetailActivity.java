/*
 * Shows the stored link-check result for one bookmark and lets the user re-check it, open a ping
 * page for its host, or wipe all stored results. initViews looks up the bookmark by the "id"
 * intent extra and finds the matching BookNetItem in the JSON list saved under the
 * "LIANTONGLVXINXI" preference. It finishes early if either is missing. A re-check runs
 * NetItemImporter on the single bookmark; its callback first writes the new status and time back
 * into that same preference list through updateStoredItem, then refreshes the labels on the UI
 * thread. applyStatusColour styles the status label both on first display and after each re-check.
 */
package com.norvanex.moduleuser.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.beans.AddLocalEvent;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulebase.views.SettingHeader;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.base.BaseBackActivity;

import app.util.BrowserState;
import app.util.BrowserUtil;
import util.DateUtils;
import app.util.ToastUtil;
import app.util.UrlUtil;

import importer.NetItemImporter;

import app.db.BookmarkDao;

import prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * Detail screen for one bookmark's stored link status.
 */
public class NetCodeDetailActivity extends BaseBackActivity {
    private SettingHeader topHeader;
    /**
     * Set to this activity in onCreate before initViews runs, because the click handlers and label
     * setup read strings, colours and dialogs through it.
     */
    private Context context;

    /**
     * Builds the whole screen in a fixed order: header, the three lookups that may finish the
     * activity, the click handlers, then the initial labels and icon. finish() is followed by
     * return in each guard so no view code runs on a missing bookmark or result.
     */
    private void initViews() {
        topHeader = findViewById(R.id.sh_top);
        if (BaseApplication.getAppContext().isNightMode()) {
            topHeader.changeToNight();
        }
        topHeader.setTitle(getString(R.string.link_check));
        topHeader.setBackListener(v -> finish());
        // This id is used twice: as the bookmark key in the database and as the BookNetItem id in
        // the stored list.
        final String id = getIntent().getStringExtra("id");
        NewBookmarkBean newBookmarkBean = BookmarkDao.getBookmarkById(id, context);
        if (newBookmarkBean == null) {
            finish();
            return;
        }
        // The saved results are a JSON array of BookNetItem. An empty value means no check has
        // been stored, so there is nothing to show.
        String bookNetitem = PrefsUtils.getString("LIANTONGLVXINXI", "");
        if (TextUtils.isEmpty(bookNetitem)) {
            finish();
            return;
        }
        ArrayList<BookNetItem> bookNetItems = BrowserState.getInstance().getGson().fromJson(bookNetitem, new TypeToken<ArrayList<BookNetItem>>() {
        }.getType());
        BookNetItem currentItem = null;
        // The loop does not stop at the first match, so if several entries share the id, the last
        // one is shown.
        for (BookNetItem item : bookNetItems) {
            if (TextUtils.equals(item.getId(), id)) {
                currentItem = item;
            }
        }
        if (null == currentItem) {
            finish();
            return;
        }
        String url = newBookmarkBean.getUrl();

        // Builds an external ping page address from the bookmark's host. A URL with no parsable
        // host shows a toast instead.
        findViewById(R.id.tv_ping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = UrlUtil.getHost(url);
                if (!TextUtils.isEmpty(host)) {
                    BrowserUtil.openUrl(context, "https://ping.chinaz.com/" + host);
                } else {
                    ToastUtil.show(context, R.string.no_can_ping);
                }
            }
        });

        // Re-checks only this bookmark by passing a one-element list to the importer, with a
        // loading dialog shown until a result arrives.
        findViewById(R.id.tv_rechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDialog.show((AppCompatActivity) context, "loading...");
                NetItemImporter netItemImporter = new NetItemImporter();
                ArrayList<NewBookmarkBean> newBookmarkBeanList = new ArrayList<>();
                newBookmarkBeanList.add(newBookmarkBean);
                netItemImporter.fetchItems(newBookmarkBeanList, new NetItemImporter.Callback() {
                    @Override
                    public void onItemUpdated(BookNetItem item) {
                        // The stored list is updated before the UI is touched, so the new status
                        // is kept even if the view update below throws.
                        updateStoredItem(item);
                        runOnUiThread(() -> {
                            TipDialog.dismiss();
                            // The labels are looked up again here rather than reusing the ones set
                            // up below, and any failure is only printed.
                            try {
                                TextView tv_time = findViewById(R.id.tv_time);
                                String timeStr = DateUtils.format(new Date(item.getTime()));
                                tv_time.setText(context.getString(R.string.detect_time) + timeStr);
                                TextView tv_status = findViewById(R.id.tv_status);
                                tv_status.setText("#" + item.getStatus());
                                applyStatusColour(tv_status, item.getStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });

            }
        });

        // Clears every stored result, not just this one. It then posts AddLocalEvent so
        // subscribers can react, and closes the screen.
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putString("LIANTONGLVXINXI", "");
                EventBus.getDefault().post(new AddLocalEvent());
                finish();
            }
        });
        // Initial display uses the stored BookNetItem for status and time, and the bookmark for
        // title and URL.
        String title = newBookmarkBean.getTitle();
        int status = currentItem.getStatus();
        long time = currentItem.getTime();
        String timeStr = DateUtils.format(new Date(time));

        TextView tv_titel = findViewById(R.id.tv__Title);
        tv_titel.setText(title);
        tv_titel.setTextColor(BaseApplication.getAppContext().isNightMode() ? Color.WHITE : Color.BLACK);

        TextView tv_intro = findViewById(R.id.tv_intro);
        tv_intro.setText(url);

        TextView tv_time = findViewById(R.id.tv_time);
        tv_time.setText(context.getString(R.string.detect_time) + timeStr);

        TextView tv_status = findViewById(R.id.tv_status);
        tv_status.setText("#" + status);

        final ImageView thumbnailView = findViewById(R.id.iv_Thumbnail);

        applyStatusColour(tv_status, status);

        // Loads the page's icon URL into thumbnailView. In the callback that receives a GlideException, a
        // fallback drawable matching night mode is set through the app handler.
        Glide.with(thumbnailView.getContext()).load(UrlUtil.getIconUrl(url)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The fallback image is posted through the application handler rather than set
                // inline inside the listener.
                BaseApplication.getAppContext().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnailView != null) {
                            thumbnailView.setImageResource(BaseApplication.getAppContext().isNightMode() ?
                                    R.drawable.net_white
                                    : R.drawable.net);
                        }
                    }
                });
                // Returning false leaves Glide to finish its own failure handling on the target as
                // well.
                return false;
            }


            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide place the loaded drawable into thumbnailView itself.
                return false;
            }

        }).into(thumbnailView);
    }

    /**
     * Read-modify-write of the whole preference list. Synchronized so two calls on this activity
     * cannot interleave and overwrite each other's changes. Only status and time are copied onto
     * entries whose id matches, so every duplicate gets the new values. If the preference is
     * empty, nothing is written. If parsing throws, the exception is printed and the stored value
     * is left as it was.
     */
    private synchronized void updateStoredItem(final BookNetItem updatedItem) {
        try {
            String bookNetitem = PrefsUtils.getString("LIANTONGLVXINXI", "");
            if (!TextUtils.isEmpty(bookNetitem)) {
                ArrayList<BookNetItem> bookNetItems = BrowserState.getInstance().getGson().fromJson(bookNetitem, new TypeToken<ArrayList<BookNetItem>>() {
                }.getType());
                for (int i = 0; i < bookNetItems.size(); i++) {
                    if (TextUtils.equals(bookNetItems.get(i).getId(), updatedItem.getId())) {
                        bookNetItems.get(i).setStatus(updatedItem.getStatus());
                        bookNetItems.get(i).setTime(updatedItem.getTime());
                    }
                }
                PrefsUtils.putString("LIANTONGLVXINXI", BrowserState.getInstance().getGson().toJson(bookNetItems));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Colours the status label by its HTTP status class. */
    private void applyStatusColour(TextView tv_status, int status) {
        // Thresholds are checked from the top down. For example, 404 gives red, 301 gives yellow
        // and 200 gives green. Anything at or below 199, such as 0 or 150, falls through to gray
        // with dark-gray text.
        if (status > 399) {
            tv_status.setBackgroundResource(R.drawable.ignore_button_red);
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (status > 299) {
            tv_status.setBackgroundResource(R.drawable.ignore_button_yellow);
            tv_status.setTextColor(context.getResources().getColor(R.color.holo_yellow_dark));
        } else if (status > 199) {
            tv_status.setBackgroundResource(R.drawable.ignore_button_green);
            tv_status.setTextColor(context.getResources().getColor(R.color.button_green));
        } else {
            tv_status.setBackgroundResource(R.drawable.ignore_button_gray);
            tv_status.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcode);
        // context must be assigned before initViews, which reads it throughout.
        context = this;
        initViews();
    }
}
