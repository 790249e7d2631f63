package webcontrol;

import java.lang.reflect.Method;

/**
 * What a WebController.Callback does for invoke: calls the public method named method, taking no
 * arguments, on obj and returns its result. Null when obj has no such method or the call fails.
 */
public class WebCallbackHelper {
    public static Object invoke(WebController.Callback callback, Object obj, String method) {
        try {
            Method m = obj.getClass().getMethod(method);
            return m.invoke(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
