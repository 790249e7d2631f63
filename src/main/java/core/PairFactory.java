package core;

public final class PairFactory {
    /**
     * Returns a new pair on every call, with the arguments in the given order.
     */
    public static final <A,  B> Pair2<A, B> pair(A first, B second) {
        return new Pair2<>(first, second);
    }
}
