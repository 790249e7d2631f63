package xa;

import android.app.Activity;

import org.mozilla.geckoview.GeckoSession;

/**
 * The dialogs an engine page asks for (alerts, choices, files): the engine's own answers.
 */
public class PromptDelegate implements GeckoSession.PromptDelegate {
    public PromptDelegate(Activity activity) {
    }
}
