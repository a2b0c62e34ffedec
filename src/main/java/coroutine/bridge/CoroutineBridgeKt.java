package coroutine.bridge;

import contexts.ExecutionContext;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class CoroutineBridgeKt {
    /**
     * Static facade: every method forwards unchanged to ScopeFunctions, so behaviour on null or
     * cancelled contexts is whatever that class defines.
     */
    public static final ChildScopeHandle newScope(ScopeHandle baseDelegate) {
        return ScopeFunctions.newScope(baseDelegate);
    }

    /**
     * The int and Object are passed through untouched; their meaning belongs to
     * ScopeFunctions.newScope$default.
     */
    public static ChildScopeHandle newScope$default(ScopeHandle scope, int i, Object obj) {
        return ScopeFunctions.newScope$default(scope, i, obj);
    }

    public static final void cancelCoroutine(ExecutionContext context, CancellationException cancellationException) {
        ScopeFunctions.cancelCoroutine(context, cancellationException);
    }

    /**
     * The only member that routes to FutureFunctions instead of ScopeFunctions.
     */
    public static final void bindFuture(CancellableTask<?> task, Future<?> future) {
        FutureFunctions.bindFuture(task, future);
    }

    public static final Registration attachElement(ScopeHandle scope, Registration delegate) {
        return ScopeFunctions.attachElement(scope, delegate);
    }

    public static final void ensureActive(ExecutionContext context) {
        ScopeFunctions.ensureActive(context);
    }

    public static final void cancelScope(ScopeHandle scope) {
        ScopeFunctions.cancelScope(scope);
    }

    public static final ScopeHandle scopeOf(ExecutionContext context) {
        return ScopeFunctions.scopeOf(context);
    }
}
