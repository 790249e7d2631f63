package app.preview;

import android.content.Context;
import android.text.TextUtils;

import app.webview.PreviewWebView;

public class PreviewHelper {
    /**
     * Makes the web view a preview layer shows, with the url loaded when one is given.
     */
    public static Object bind(PreviewLayer.Creator creator, Object context, String url) {
        PreviewWebView view = new PreviewWebView((Context) context);
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
        return view;
    }
}
