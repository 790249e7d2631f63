/*
 * Starts an app server and stores its base URL under MYUSESERVICEv2 in FlagStore, after
 * Robolectric has created the application but before any activity is built. It then resolves the
 * launcher activity through a MAIN/LAUNCHER intent limited to the app's package. The activity is
 * built with that intent and the main looper is idled. Its decor view is drawn into a bitmap saved
 * as PNG, and printTexts walks the visible view tree. The server is stopped both at the end and on
 * the early return.
 */
package com.ktllq.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import appserver.AppServer;
import prefs.FlagStore;

/**
 * Starts the app as Android does: the application from the manifest, then the launcher activity
 * through its intent. Saves the screen to target/start/screen.png and prints the texts it shows.
 * Run with the README's start command; it is no test and the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        AppServer server = AppServer.start();
        // Stored before the launcher activity is built, so the URL is already in place when that
        // activity is created.
        FlagStore.putString("MYUSESERVICEv2", server.getBaseUrl());
        System.out.println("App server stand-in: " + server.getBaseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first matching activity is used.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            // When no class of that name is on the classpath, the run ends after the application
            // start, without drawing.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name + " is not built yet; stopping after the application start.");
            server.stop();
            return;
        }
        launch.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getPath() + "; it shows:");
        printTexts(root);
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and an empty
        // TextView prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
