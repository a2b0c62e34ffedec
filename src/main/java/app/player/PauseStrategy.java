package app.player;

import Xc.x_2;

import md.k_2;
import md.l_2;

/**
 * Playback strategy used for monetized videos: calls {@link PlayerEngine#pause()} on the engine.
 */
final class PauseStrategy extends l_2 implements ld.l_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final PauseStrategy INSTANCE = new PauseStrategy();

    PauseStrategy() {
        super(1);
    }

    public final void runOn(PlayerEngine engine) {
        k_2.g(engine, "engine");
        engine.pause();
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
