/*
 * Static helper that builds a Kotlin Pair from two values.
 */
package core;

import kotlin.Pair;

public final class PairFactory {
    public static final <A,  B> Pair<A, B> pair(A first, B second) {
        return new Pair<>(first, second);
    }
}
