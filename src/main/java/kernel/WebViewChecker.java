package kernel;

import android.content.Context;

import webtype.WebViewType;

/**
 * Tells which page core pages run on. This build has only the system WebView.
 */
public class WebViewChecker {
    public WebViewChecker(Context context) {
    }

    public int getKernelType() {
        return WebViewType.SYSWEBVIEW.getState();
    }
}
