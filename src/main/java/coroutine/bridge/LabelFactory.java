package coroutine.bridge;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

/**
 * Forwards to ThreadPoolDispatcherKt without checking arguments.
 */
public final class LabelFactory {
    /**
     * The fallback string is handed on as given, null included.
     */
    public static final ExecutorCoroutineDispatcher ofResource(int resId, String fallback) {
        return ThreadPoolDispatcherKt.newFixedThreadPoolContext(resId, fallback);
    }

    public static final ExecutorCoroutineDispatcher ofKey(String key) {
        return ThreadPoolDispatcherKt.newSingleThreadContext(key);
    }
}
