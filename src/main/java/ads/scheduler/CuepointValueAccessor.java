package ads.scheduler;

import md.t_2;

// Property reference reading the value of a regex match
final class CuepointValueAccessor extends t_2 {
    /**
     * Shared instance; get casts its argument, so anything that is not a vd.h_2 throws
     * ClassCastException.
     */
    public static final CuepointValueAccessor INSTANCE = new CuepointValueAccessor();

    CuepointValueAccessor() {
        super(vd.h_2.class, "value", "getValue()Ljava/lang/String;", 0);
    }

    @Override
    public Object get(Object matchResult) {
        return ((vd.h_2) matchResult).getValue();
    }
}
