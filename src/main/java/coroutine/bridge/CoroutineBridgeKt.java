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
    public static final CompletableJob newScope(Job baseDelegate) {
        return JobKt.Job(baseDelegate);
    }

    /**
     * Kotlin's default-argument form: bit 1 of i leaves the parent out.
     */
    public static CompletableJob newScope$default(Job scope, int i, Object obj) {
        return JobKt.Job((i & 1) != 0 ? null : scope);
    }

    public static final void cancelCoroutine(CoroutineContext context, CancellationException cancellationException) {
        JobKt.cancel(context, cancellationException);
    }

    /**
     * The only member that belongs to JobKt's future part.
     */
    public static final void bindFuture(CancellableContinuation<?> task, Future<?> future) {
        JobKt.cancelFutureOnCancellation(task, future);
    }

    public static final DisposableHandle attachElement(Job scope, DisposableHandle delegate) {
        return JobKt.disposeOnCompletion(scope, delegate);
    }

    public static final void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    public static final void cancelScope(Job scope) {
        JobKt.cancelChildren(scope, (CancellationException) null);
    }

    public static final Job scopeOf(CoroutineContext context) {
        return JobKt.getJob(context);
    }
}
