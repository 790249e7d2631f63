/*
 * Stand-in for GeckoView (a renderer; not rebuilt). GeckoResult is a working result that completes
 * once, with a value or an exception, and hands it on to what waits for it; then() chains results.
 */
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run at once on the thread that completes the result, or on the caller's thread when it
 * is already complete; GeckoView's GeckoResult instead posts them to the Looper of the thread that
 * attached them, so a listener here can run on a worker thread.
 */
public class GeckoResult<T> {
    public interface Consumer<T> {
        void accept(T t);
    }

    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    public interface OnExceptionListener<V> {
        GeckoResult<V> onException(Throwable exception) throws Throwable;
    }

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T value;
    private Throwable error;

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static <U> GeckoResult<U> fromException(Throwable error) {
        GeckoResult<U> result = new GeckoResult<>();
        result.completeExceptionally(error);
        return result;
    }

    public static GeckoResult<AllowOrDeny> allow() {
        return fromValue(AllowOrDeny.ALLOW);
    }

    public void complete(T value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable error) {
        finish(null, error);
    }

    private void finish(T value, Throwable error) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("result already complete");
            }
            complete = true;
            this.value = value;
            this.error = error;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    /** Runs r once the result is complete (at once if it is). */
    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    public void accept(Consumer<T> consumer) {
        accept(consumer, null);
    }

    public void accept(Consumer<T> valueConsumer, Consumer<Throwable> exceptionConsumer) {
        whenComplete(() -> {
            if (error == null) {
                if (valueConsumer != null) {
                    valueConsumer.accept(value);
                }
            } else if (exceptionConsumer != null) {
                exceptionConsumer.accept(error);
            }
        });
    }

    public <U> GeckoResult<U> then(OnValueListener<T, U> valueListener) {
        return then(valueListener, null);
    }

    /** The result of whichever listener runs; an exception with no listener for it is handed on. */
    public <U> GeckoResult<U> then(OnValueListener<T, U> valueListener, OnExceptionListener<U> exceptionListener) {
        GeckoResult<U> next = new GeckoResult<>();
        whenComplete(() -> {
            try {
                GeckoResult<U> step;
                if (error == null) {
                    step = valueListener == null ? null : valueListener.onValue(value);
                } else if (exceptionListener != null) {
                    step = exceptionListener.onException(error);
                } else {
                    next.completeExceptionally(error);
                    return;
                }
                if (step == null) {
                    next.complete(null);
                } else {
                    step.accept(next::complete, next::completeExceptionally);
                }
            } catch (Throwable t) {
                next.completeExceptionally(t);
            }
        });
        return next;
    }
}
