package coroutine.bridge;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

/**
 * Forwards to ThreadPoolDispatcherKt without checking arguments.
 */
public final class LabelFactory {
    /**
     * The name string is handed on as given, null included.
     */
    public static final ExecutorCoroutineDispatcher newFixedThreadPoolContext(int nThreads, String name) {
        return ThreadPoolDispatcherKt.newFixedThreadPoolContext(nThreads, name);
    }

    public static final ExecutorCoroutineDispatcher newSingleThreadContext(String name) {
        return ThreadPoolDispatcherKt.newSingleThreadContext(name);
    }
}
