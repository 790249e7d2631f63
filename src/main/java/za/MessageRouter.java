package za;

import android.content.Context;

import org.mozilla.geckoview.GeckoResult;

/**
 * Answers the messages the app's own extensions send it. This build ships none of them, so no
 * message has an answer.
 */
public class MessageRouter {
    public static GeckoResult<Object> handleMessage(Object message, Context context, Object sender) {
        return null;
    }
}
