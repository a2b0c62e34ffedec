package app.player;

import Xc.x_2;

import md.k_2;
import md.l_2;

/**
 * Playback strategy used for non-monetized videos: calls {@link PlayerEngine#play()} on the engine.
 */
final class ResumeStrategy extends l_2 implements ld.l_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ResumeStrategy INSTANCE = new ResumeStrategy();

    ResumeStrategy() {
        super(1);
    }

    public final void runOn(PlayerEngine engine) {
        k_2.g(engine, "engine");
        engine.play();
    }

    /**
     * The argument must be a PlayerEngine, otherwise the cast throws ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        runOn((PlayerEngine) obj);
        return x_2.a;
    }
}
