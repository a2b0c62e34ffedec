package coroutine.bridge;

import contexts.ExecutionContext;
import contexts.ResultCallback;
import functions.Block;
import runtime.KotlinUnit;

/**
 * Static entry points for starting work; each forwards to LaunchFunctions or BlockingFunctions
 * with no extra logic.
 */
public final class ScopeBuilderKt {
    /**
     * Returns a PendingResult that carries the block's value. launch, by contrast, returns only a
     * ScopeHandle.
     */
    public static final <T> PendingResult<T> async(TaskScope scope, ExecutionContext context, StartMode start, Block<? super TaskScope, ? super ResultCallback<? super T>, ? extends Object> block) {
        return LaunchFunctions.async(scope, context, start, block);
    }

    /**
     * Raw-typed variant: the int and Object go to LaunchFunctions.async$default as given, so
     * generic checks on the block are lost here.
     */
    public static PendingResult async$default(TaskScope scope, ExecutionContext context, StartMode start, Block block, int i, Object obj) {
        return LaunchFunctions.async$default(scope, context, start, block, i, obj);
    }

    public static final ScopeHandle launch(TaskScope scope, ExecutionContext context, StartMode start, Block<? super TaskScope, ? super ResultCallback<? super KotlinUnit>, ? extends Object> block) {
        return LaunchFunctions.launch(scope, context, start, block);
    }

    public static ScopeHandle launch$default(TaskScope scope, ExecutionContext context, StartMode start, Block block, int i, Object obj) {
        return LaunchFunctions.launch$default(scope, context, start, block, i, obj);
    }

    /**
     * Declares InterruptedException, so it can wait on the calling thread. Callers must handle or
     * propagate the interruption.
     */
    public static final <T> T runBlocking(ExecutionContext context, Block<? super TaskScope, ? super ResultCallback<? super T>, ? extends Object> block) throws InterruptedException {
        return BlockingFunctions.runBlocking(context, block);
    }

    public static Object runBlocking$default(ExecutionContext context, Block block, int i, Object obj) throws InterruptedException {
        return BlockingFunctions.runBlocking$default(context, block, i, obj);
    }

    /**
     * Returns Object rather than T; the result may arrive through the callback instead of the
     * return value.
     */
    public static final <T> Object runScoped(ExecutionContext context, Block<? super TaskScope, ? super ResultCallback<? super T>, ? extends Object> block, ResultCallback<? super T> callback) {
        return LaunchFunctions.runScoped(context, block, callback);
    }
}
