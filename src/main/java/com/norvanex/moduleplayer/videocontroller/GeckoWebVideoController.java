package com.norvanex.moduleplayer.videocontroller;

import android.content.Context;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * The player's controls: DKPlayer's standard controller with the title of what plays.
 */
public class GeckoWebVideoController extends StandardVideoController {
    public GeckoWebVideoController(Context context) {
        super(context);
    }

    /**
     * Adds the default controls with the title. The URLs and the page title name the page the
     * video comes from; the standard controls have no place for them.
     */
    public void addDefaultControlComponent(String title, boolean isLive, String url, String originUrl,
                                           String pageTitle, String pageUrl) {
        addDefaultControlComponent(title, isLive);
    }
}
