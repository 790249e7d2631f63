package com.norvanex.geckomainbase;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import org.mozilla.geckoview.GeckoRuntime;

import browser.ui.activities.HomeActivity;
import prefs.ConfigStore;

/**
 * The main screen with its engine runtime and its entrance: the home page, or the video home
 * where the app starts there (VIDEOPLAYER: -1 not chosen, 0 player, 1 browser).
 */
public class MainBaseActivity extends HomeActivity {
    private GeckoRuntime geckoRuntime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGeckoRuntime();
    }

    /** The entrance is set up once the screen has made its own views. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHomeEntrance();
    }

    /** The engine runtime, whose extensions' permission prompts the app answers. */
    protected void initGeckoRuntime() {
        geckoRuntime = new GeckoRuntime();
        MainBaseApp.installPromptDelegate(geckoRuntime);
    }

    public GeckoRuntime getGeckoRuntime() {
        return geckoRuntime;
    }

    /** The browser's entrance: the home page. */
    public void initHomeEntrance() {
        showHomePage();
    }

    /** The browser is about to show in place of the video home. */
    public void beforeWebMode() {
        showHomePage();
    }

    /** The video home is back: the app starts there again. */
    public void backToPlayer() {
        ConfigStore.putInt("VIDEOPLAYER", 0);
    }

    /** Asks for the access to the device's files that the video home needs (answer: 25468). */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25468);
        }
    }
}
