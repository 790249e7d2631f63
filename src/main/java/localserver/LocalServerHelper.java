package localserver;

import android.text.TextUtils;

import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulecomom.elonen.StaticFileServer;

import java.io.File;
import java.io.IOException;

import common.AssetCopier;
import flavor.DeviceFlavor;

public class LocalServerHelper {
    static StaticFileServer server;
    /**
     * Used when no flavor check matches; startServer overwrites it otherwise.
     */
    static int port = 21062;

    public static String encode(String url) {
        return AssetCopier.encode(url);
    }

    public static String startServer(String homePage) {
        // each flavor serves on its own local port
        if (DeviceFlavor.isFirstFlavor(BaseApplication.getAppContext())) {
            port = 21063;
        } else if (DeviceFlavor.isSecondFlavor(BaseApplication.getAppContext())) {
            port = 21064;
        } else if (DeviceFlavor.isThirdFlavor(BaseApplication.getAppContext())) {
            port = 21065;
        } else if (DeviceFlavor.isFourthFlavor(BaseApplication.getAppContext())) {
            port = 21066;
        } else if (DeviceFlavor.isFifthFlavor(BaseApplication.getAppContext())) {
            port = 21067;
        }
        // An existing server is reused while alive and replaced once it has stopped; start
        // failures are only printed, and the URL is returned anyway.
        if (server == null) {
            server = new StaticFileServer(port, new File(homePage));
            try {
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (!server.isAlive()) {
                server.close();
                server = new StaticFileServer(port, new File(homePage));
                try {
                    server.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "http://127.0.0.1:" + port + homePage.replace("file://", "");
    }

    public static String urlFromEvent(UpdateInputEvent event) {
        String result = event.getUrl();
        try {
            String relativeUrl = event.getRelativeUrl();
            if (!TextUtils.isEmpty(relativeUrl)) {
                String url = event.getUrl();
                result = resolveUrl(url, relativeUrl);
            }
        } catch (Exception e) {
            // Any failure while resolving leaves result as the event's plain URL.
            e.printStackTrace();
        }
        return result;
    }

    public static String resolveUrl(String url, String relativeUrl) {
        // The resolved path is served via startServer, so the return value is a loopback URL
        // rather than a file path.
        String urls = AssetCopier.resolvePath(url, relativeUrl, null);
        return startServer(urls);
    }
}
