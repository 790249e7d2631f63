package u5;

import android.content.Context;
import android.webkit.WebView;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import browser.AdManager;
import browser.ProgressListener;
import custom.AppLinks;

/**
 * The web core of the main screen: what applies to all its pages.
 */
public class BookmarkManager {
    private final ProgressListener tabs;
    private String userAgent;

    public BookmarkManager(ProgressListener tabs) {
        this.tabs = tabs;
    }

    /** Pages, open and new, identify themselves with the agent. */
    public void setUserAgent(String agent) {
        userAgent = agent;
        for (AdManager page : tabs.getTabs()) {
            apply(page);
        }
    }

    /** Gives a new page the agent the pages use. */
    public void apply(AdManager page) {
        if (userAgent != null) {
            ((WebView) page.getView()).getSettings().setUserAgentString(userAgent);
        }
    }

    /** Opens the page where a problem with a page is reported, in a new tab. */
    public void report(Context context) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, AppLinks.getHelpUrl()));
    }
}
