/*
 * Resets the page-related state held on HomeActivity when a new URL is loaded, then passes the URL
 * to BrowserHelper. run() clears the selection, navigation mode, ad count, JS beans and video
 * plugin, records the host, and may hand a few special URLs to UI tasks that receive this
 * instance. An early return for a repeated URL or a special host skips the later reset block and
 * handleUrl. UI work goes through runOnUiThread and the activity's uiHandler.
 */
package browser.ui.activities;

import android.os.Message;
import android.text.TextUtils;

import com.norvanex.modulebase.globalvariable.GlobalConstants;
import com.norvanex.modulefunc.utils.CacheCleaner;
import com.norvanex.modulewebbase.utils.BrowserHelper;

import custom.AppLinks;

import app.util.BrowserState;
import app.util.UrlUtil;

class LoadUrlTask implements Runnable {
    final HomeActivity homeActivity;
    final String url;

    LoadUrlTask(final HomeActivity activity, final String url) {
        this.homeActivity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        HomeActivity activity = this.homeActivity;
        activity.selectedText = "";
        activity.navigationMode = 0;
        if (activity.webView != null) {
            activity.webView.cleatAdNum();
        }
        activity.onUrlChanged(url);

        try {
            // Any failure while clearing is ignored, so the video reset and URL handling still
            // run.
            activity.jsBeans.clear();
        } catch (Exception e) {
        }
        activity.getVideoPlugin().reset();
        try {
            // The prefix test also matches https URLs. A failure in the cache cleaner is only
            // logged, and loading continues.
            if (url.startsWith("http")) {
                try {
                    CacheCleaner.getInstance().clean();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            activity.currentHost = UrlUtil.getHost(url);
            String tag = GlobalConstants.TAG;
            // With bars hidden, the two script hosts each get a dedicated UI task and return at
            // once. For the update host, only the exact root URL in either scheme goes to the root
            // task, and any other path goes to the script task.
            if (BrowserState.getInstance().isHideBars()) {
                if (TextUtils.equals(activity.currentHost, "greasyfork.org")) {
                    activity.runOnUiThread(new GreasyForkPageTask(this, tag));
                    return;
                }

                if (TextUtils.equals(activity.currentHost, "update.greasyfork.org")) {
                    // the bare host root and individual script urls are handled differently
                    if (TextUtils.equals("http://update.greasyfork.org/", url) || TextUtils.equals("https://update.greasyfork.org/", url)) {
                        activity.runOnUiThread(new GreasyForkRootTask(this, tag));
                        return;
                    } else {
                        activity.runOnUiThread(new GreasyForkScriptTask(this, tag));
                        return;
                    }
                }

            }
            // This return leaves run() entirely, so handling the same URL twice in a row does
            // nothing more. The field is set to the URL itself, not to a page title.
            if (TextUtils.equals(url, activity.currentTitle)) return;
            activity.currentTitle = url;
            // Unlike the hosts above, a zip URL on this host does not return, so the resets below
            // still happen.
            if (url.startsWith("https://gitee.com/") && url.endsWith(".zip"))
                activity.runOnUiThread(new GiteeZipTask(this));
        } catch (Exception exception) {
            //ignore
        }

        try {
            // An exception anywhere in this block stops the remaining resets but not the handleUrl
            // call below.
            Message message = new Message();
            message.what = 7;
            message.obj = 0;
            activity.uiHandler.sendMessage(message);
            activity.domBean = null;
            if (activity.menuItems != null) {
                HomeActivity.eventQueue.clear();
                activity.menuItems.clear();
            }

            // When keepsPageState() is true, the plugin menus, the hide timer and the history all
            // survive the navigation.
            if (!AppLinks.keepsPageState()) {
                if (activity.plugMenus != null) activity.plugMenus.clear();
                if (activity.hideTimer != null) {
                    activity.hideTimer.cancel();
                    activity.hideTimer = null;
                }
                if (activity.history != null) {
                    activity.history.clear();
                }
            }
            activity.bookmarkStore = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        BrowserHelper.getInstance(activity.context).handleUrl(url);

    }
}
