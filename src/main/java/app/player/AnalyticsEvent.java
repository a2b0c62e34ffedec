package app.player;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One analytics event: its name (a PlayerEvents value, or fq/sq/tq for the quartiles) and an
 * optional value.
 */
public class AnalyticsEvent {
    private final String name;
    private final Integer value;

    public AnalyticsEvent(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Kotlin's default-argument form: bit 2 of mask leaves the value out.
     */
    public AnalyticsEvent(String name, Integer value, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? null : value);
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }
}
