package u5;

import android.content.Context;
import android.webkit.WebView;

import com.norvanex.modulebase.events.HomeActivityEvent;

import org.greenrobot.eventbus.EventBus;

import browser.AdManager;
import browser.ProgressListener;
import custom.AppLinks;
import prefs.FlagStore;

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

    /**
     * Gives a page the agent the pages use, and the text size: the system's while it is followed
     * (fontsizewhithsys), else the one kept (fontsizev2).
     */
    public void apply(AdManager page) {
        if (userAgent != null) {
            ((WebView) page.getView()).getSettings().setUserAgentString(userAgent);
        }
        float size = FlagStore.getBoolean("fontsizewhithsys", true)
                ? page.getView().getResources().getConfiguration().fontScale : FlagStore.getFloat("fontsizev2", 1.0f);
        ((WebView) page.getView()).getSettings().setTextZoom(Math.round(size * 100));
    }

    /** Opens the page where a problem with a page is reported, in a new tab. */
    public void report(Context context) {
        EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, AppLinks.getHelpUrl()));
    }
}
