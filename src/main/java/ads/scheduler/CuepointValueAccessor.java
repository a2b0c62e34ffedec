package ads.scheduler;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.text.MatchResult;

// Property reference reading the value of a regex match
final class CuepointValueAccessor extends PropertyReference1Impl {
    /**
     * Shared instance; get casts its argument, so anything that is not a MatchResult throws
     * ClassCastException.
     */
    public static final CuepointValueAccessor INSTANCE = new CuepointValueAccessor();

    CuepointValueAccessor() {
        super(MatchResult.class, "value", "getValue()Ljava/lang/String;", 0);
    }

    @Override
    public Object get(Object matchResult) {
        return ((MatchResult) matchResult).getValue();
    }
}
