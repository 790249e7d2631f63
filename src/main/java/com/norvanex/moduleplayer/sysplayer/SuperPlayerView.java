package com.norvanex.moduleplayer.sysplayer;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The app's video player view, on DKPlayer's VideoView.
 */
public class SuperPlayerView extends VideoView {
    public SuperPlayerView(Context context) {
        super(context);
    }
}
