/*
 * Forwards exceptions from coroutines to the thread's uncaught-exception pre-handler, but only
 * when the device runs API level 26 or 27; on other levels handleException does nothing. The
 * pre-handler getter is found once by reflection on Thread and cached in a volatile field. The
 * handler itself is the marker for "not looked up yet", so a cached null still means "not
 * available". Anything thrown while forwarding, checked or not, leaves handleException unwrapped
 * through rethrow.
 */
package app.exception.android;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds one of three states: this instance (lookup not done), null (lookup failed or the
     * method was unsuitable), or the Method to call. Two threads racing may both do the lookup,
     * which only repeats the same work.
     */
    private volatile Object _preHandler = this;

    public AndroidExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * Returns the cached result when one exists. Otherwise it looks up the getter and keeps it
     * only when it is both public and static, since it is later invoked with no receiver. Any
     * lookup failure caches null, so later calls never retry.
     */
    private final Method findPreHandler() {
        Object cached = this._preHandler;
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
            if (!java.lang.reflect.Modifier.isPublic(declaredMethod.getModifiers()) || !java.lang.reflect.Modifier.isStatic(declaredMethod.getModifiers())) {
                declaredMethod = null;
            }
            method = declaredMethod;
        } catch (Throwable ignored) {
        }
        this._preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable exception) {
        try {
            if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                Method findPreHandler = findPreHandler();
                // The null receiver works because only a static method is ever cached; a missing
                // method gives no handler at all.
                Object invoke = findPreHandler != null ? findPreHandler.invoke(null, new Object[0]) : null;
                // A result of any other type, or null, is treated the same as "no pre-handler",
                // and nothing is forwarded.
                if (!(invoke instanceof Thread.UncaughtExceptionHandler)) {
                    invoke = null;
                }
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) invoke;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            // Covers reflective failures and anything the pre-handler throws. rethrow never
            // returns, so the throw keyword here only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
