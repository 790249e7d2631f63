package browser.utils;

import android.content.Context;
import android.graphics.Color;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.util.BrowserState;
import prefs.AppConfig;

/**
 * Writes the local home page's style sheet, homepage.css (BrowserState.getCssPath()), for the
 * app's theme: night or day colours and the theme colour for links.
 */
public class HtmlCssUtil {
    public interface CallBack {
        void onComplete();
    }

    /** Writes the sheet on a pool thread, then calls back there, also when writing failed. */
    public static void refreshCss(CallBack callBack, Context context) {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                boolean night = BaseApplication.getAppContext().isNightMode();
                String css = "body{background:" + (night ? "#000000" : "#ffffff") + ";color:"
                        + (night ? "#ffffff" : "#000000") + ";}a{color:"
                        + String.format("#%06x", AppConfig.getThemeColor() & 0xffffff) + ";}";
                try (OutputStream out = new FileOutputStream(BrowserState.getInstance().getCssPath())) {
                    out.write(css.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onComplete();
            }
        });
    }

    public static final String example_HTML = "<div class=\"home\"><h1>Hello</h1><input placeholder=\"Search\"></div>";
    public static final String example_CSS = ".home{text-align:center;margin-top:30%;}";

    /** Makes the user's own HTML (CUSTCOMHTML) the local home page; then calls back, if asked. */
    public static void applyHtml(CallBack callBack, Context context) {
        write(prefs.PrefsUtil.getString("CUSTCOMHTML", ""), BrowserState.getInstance().getHtmlPath(), callBack);
    }

    /** Makes the user's own CSS (CUSTCOMHTMLCSS) the local home page's style sheet. */
    public static void applyCss(CallBack callBack) {
        write(prefs.PrefsUtil.getString("CUSTCOMHTMLCSS", ""), BrowserState.getInstance().getCssPath(), callBack);
    }

    /** Writes the text to the file unless it is empty. */
    private static void write(String text, String path, CallBack callBack) {
        if (!android.text.TextUtils.isEmpty(text)) {
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callBack != null) {
            callBack.onComplete();
        }
    }
}
