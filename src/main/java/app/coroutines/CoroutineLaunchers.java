/*
 * Starts a coroutine so that its first step runs through the interceptor of its context with
 * cancellable resumption. Both launchers resume the intercepted coroutine with Unit. Anything
 * thrown while creating, intercepting or starting it goes to resumeWithException, which completes
 * the given completion with a failed Result and then throws the same throwable on to the caller.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineLaunchers {
    /**
     * Delivers the failure to completion before throwing, so both the coroutine's completion and
     * the caller of the launcher see it.
     */
    private static final void resumeWithException(Continuation<?> completion, Throwable e) {
        // A dispatcher failure is reported by its cause
        Throwable actual = e instanceof DispatchException ? e.getCause() : e;
        Result.Companion companion = Result.Companion;
        completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(actual)));
        throw rethrowUnchecked(actual);
    }

    public static final void startCoroutineCancellable(Continuation<? super Unit> startCoroutineCancellable, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(startCoroutineCancellable);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static final <R, T> void startCoroutineCancellableWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> startCoroutineCancellableWithReceiver, R r, Continuation<? super T> completion) {
        try {
            // Builds the coroutine from the suspend function with receiver r and completion, then
            // wraps it with the interceptor found in its context before resuming it.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(startCoroutineCancellableWithReceiver, r, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
