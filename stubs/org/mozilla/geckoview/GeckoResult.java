/*
 * Stand-in for GeckoView (a renderer; not rebuilt). GeckoResult is a working result that completes
 * once and hands its value on.
 */
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {
    public interface Consumer<T> {
        void accept(T t);
    }

    private final List<Consumer<T>> consumers = new ArrayList<>();
    private boolean complete;
    private T value;

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static GeckoResult<AllowOrDeny> allow() {
        return fromValue(AllowOrDeny.ALLOW);
    }

    public synchronized void complete(T value) {
        if (complete) {
            throw new IllegalStateException("result already complete");
        }
        complete = true;
        this.value = value;
        for (Consumer<T> consumer : consumers) {
            consumer.accept(value);
        }
        consumers.clear();
    }

    public synchronized void accept(Consumer<T> consumer) {
        if (complete) {
            consumer.accept(value);
        } else {
            consumers.add(consumer);
        }
    }
}
