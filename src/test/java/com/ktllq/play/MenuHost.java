/*
 * Minimal activity that meets BrowserActivity and TabManagerProvider so the menu tools can be
 * tested without the main screen. onCreate puts one AdManager page into a single ProgressListener
 * and shows that page's view as the content. The same ProgressListener answers both getBlockEngine
 * and getTabManager, so a tab added through one is seen through the other. getCurrentWeb returns a
 * page only after onCreate has added one.
 */
package com.ktllq.play;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sql.model.DownloadV2Bean;
import com.norvanex.modulewebbase.utils.TabManagerProvider;

import app.download.DownloadDialog;
import browser.AdManager;
import browser.BrowserActivity;
import browser.ProgressListener;
import pa.FullscreenDialog;

/** A plain browser screen with one open page, hosting the menu's tools until the main screen does. */
public class MenuHost extends AppCompatActivity implements BrowserActivity, TabManagerProvider {
    final ProgressListener tabs = new ProgressListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabs.getTabs().add(new AdManager(this, null));
        // This view sits in android.R.id.content, which getWebContainer returns.
        setContentView(getCurrentWeb().getView());
    }

    @Override
    public AdManager getCurrentWeb() {
        return tabs.getCurrentPage();
    }

    @Override
    public ProgressListener getBlockEngine() {
        return tabs;
    }

    @Override
    public ProgressListener getTabManager() {
        return tabs;
    }

    @Override
    public ViewGroup getWebContainer() {
        return findViewById(android.R.id.content);
    }

    @Override
    public String getSaveDir() {
        return getFilesDir().getPath();
    }

    @Override
    public ActionMode getActionMode() {
        return null;
    }

    @Override
    public View getMaskView() {
        return null;
    }

    @Override
    public void enterFullscreen(View view, FullscreenDialog.DialogController controller, String title, boolean landscape) {
        // Only the view and the controller reach the dialog; the title and the landscape flag are
        // not passed on.
        new FullscreenDialog(this, view, controller).show();
    }

    @Override
    public void attachDownloadDialog(DownloadDialog dialog) {
    }

    @Override
    public void handleDownloadRecord(DownloadV2Bean record) {
    }
}
