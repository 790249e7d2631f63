package xa;

import android.app.Activity;

import org.mozilla.geckoview.GeckoSession;

/**
 * What an engine page may use of the device (location, camera ...): the engine's own answers.
 */
public class PermissionDelegate implements GeckoSession.PermissionDelegate {
    public PermissionDelegate(Activity activity) {
    }
}
