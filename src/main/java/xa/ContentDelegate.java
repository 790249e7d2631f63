package xa;

import android.app.Activity;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;

import custom.GeckoBrowser;
import webpage.ProgressListener;

/**
 * What an engine page shows of its content, handed to the page's progress listener: its title.
 */
public class ContentDelegate implements GeckoSession.ContentDelegate {
    private final GeckoBrowser page;
    private final ProgressListener listener;

    public ContentDelegate(GeckoBrowser page, Activity activity, ProgressListener listener, GeckoView view) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onTitleChange(GeckoSession session, String title) {
        if (listener != null) {
            listener.onReceivedTitle(page, title);
        }
    }
}
