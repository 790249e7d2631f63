package browser.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvanex.modulebase.events.AddNewDownloadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Hands a download to the main screen's downloads (AddNewDownloadTaskEvent), which fetches the file
 * and keeps it in the download list.
 */
public class DownloadUtil {
    private static final DownloadUtil instance = new DownloadUtil();

    public static DownloadUtil getInstance(Context context) {
        return instance;
    }

    /** Downloads url into dir as fileName, sent with the user agent when there is one. */
    public void addDownload(String url, String userAgent, long contentLength, String dir, String fileName) {
        String headers = "null";
        if (!TextUtils.isEmpty(userAgent)) {
            try {
                headers = new JSONObject().put("User-Agent", userAgent).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new AddNewDownloadTaskEvent(dir, url, fileName, headers));
    }
}
