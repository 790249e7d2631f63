package com.norvanex.modulefunc.activitys;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's own screens.
 */
public class BaseActivity extends AppCompatActivity {

    public void setBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Colours the status bar (through setBarColor); light asks for dark icons on a light bar,
     * which night mode never gets.
     */
    protected void initStatusBar(boolean light, int color) {
        setBarColor(color);
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(light && !BaseApplication.getAppContext().isNightMode() ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }
}
