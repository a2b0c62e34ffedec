/*
 * Stateless function object reached through PlaybackStrategies.getDefaultStrategy.
 */
package app.player;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Playback strategy used for non-monetized videos: calls {@link PlayerEngine#play()} on the engine.
 */
final class ResumeStrategy extends Lambda implements Function1 {
    /**
     * One instance is reused for all calls; the class keeps no fields.
     */
    public static final ResumeStrategy INSTANCE = new ResumeStrategy();

    ResumeStrategy() {
        super(1);
    }

    public final void runOn(PlayerEngine engine) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        engine.play();
    }

    @Override
    public Object invoke(Object argument) {
        // The cast fails with ClassCastException for a non-engine argument. Unit is returned
        // because a Function1 must return an object.
        runOn((PlayerEngine) argument);
        return Unit.INSTANCE;
    }
}
