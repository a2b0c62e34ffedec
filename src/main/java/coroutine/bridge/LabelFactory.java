package coroutine.bridge;

/**
 * Forwards to ResourceLabels or KeyLabels without checking arguments.
 */
public final class LabelFactory {
    /**
     * The fallback string is handed on as given, null included.
     */
    public static final Label ofResource(int resId, String fallback) {
        return ResourceLabels.ofResource(resId, fallback);
    }

    public static final Label ofKey(String key) {
        return KeyLabels.ofKey(key);
    }
}
