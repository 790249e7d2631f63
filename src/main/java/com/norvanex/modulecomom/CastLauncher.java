package com.norvanex.modulecomom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;

import java.io.File;

/**
 * Hands a video to the apps that can play it on another screen; the system asks which one.
 */
public class CastLauncher {
    public void launch(Activity activity, String url, String title, String headers) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            e.printStackTrace();
        }
    }
}
