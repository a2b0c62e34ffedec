/*
 * Stateless function object reached through PlaybackStrategies.getMonetizedStrategy.
 */
package app.player;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Playback strategy used for monetized videos: calls {@link PlayerEngine#pause()} on the engine.
 */
final class PauseStrategy extends Lambda implements Function1 {
    /**
     * A single shared instance serves every caller, since the class holds no state.
     */
    public static final PauseStrategy INSTANCE = new PauseStrategy();

    PauseStrategy() {
        super(1);
    }

    public final void runOn(PlayerEngine engine) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        engine.pause();
    }

    @Override
    public Object invoke(Object argument) {
        // Casts the untyped argument, so anything other than a PlayerEngine fails with
        // ClassCastException; returns Unit as Kotlin function types expect.
        runOn((PlayerEngine) argument);
        return Unit.INSTANCE;
    }
}
