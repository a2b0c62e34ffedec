package coroutine.bridge;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class CoroutineBridgeKt {
    /**
     * Static facade: every method forwards unchanged to JobKt, so behaviour on null or
     * cancelled contexts is whatever that class defines.
     */
    public static final CompletableJob newScope(Job parent) {
        return JobKt.Job(parent);
    }

    /**
     * Kotlin's default-argument form: bit 1 of mask leaves the parent out.
     */
    public static CompletableJob newScope$default(Job parent, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : parent);
    }

    public static final void cancelCoroutine(CoroutineContext context, CancellationException cancellationException) {
        JobKt.cancel(context, cancellationException);
    }

    /**
     * The only member that belongs to JobKt's future part.
     */
    public static final void bindFuture(CancellableContinuation<?> continuation, Future<?> future) {
        JobKt.cancelFutureOnCancellation(continuation, future);
    }

    public static final DisposableHandle disposeOnCompletion(Job scope, DisposableHandle handle) {
        return JobKt.disposeOnCompletion(scope, handle);
    }

    public static final void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    public static final void cancelChildren(Job scope) {
        JobKt.cancelChildren(scope, (CancellationException) null);
    }

    public static final Job scopeOf(CoroutineContext context) {
        return JobKt.getJob(context);
    }
}
