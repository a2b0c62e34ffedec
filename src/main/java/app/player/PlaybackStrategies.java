package app.player;

import ld.l_2;

/**
 * Holds one shared strategy per case: monetized videos pause the engine, all other videos call
 * play on it.
 */
public abstract class PlaybackStrategies {
    private static final l_2 defaultStrategy;
    private static final l_2 monetizedStrategy;

    static {
        PauseStrategy monetizedPlaybackStrategy = PauseStrategy.INSTANCE;
        monetizedStrategy = monetizedPlaybackStrategy;

        ResumeStrategy defaultPlaybackStrategy = ResumeStrategy.INSTANCE;
        defaultStrategy = defaultPlaybackStrategy;
    }


    public static final l_2 getMonetizedStrategy() {
        return monetizedStrategy;
    }

    public static final l_2 getDefaultStrategy() {
        return defaultStrategy;
    }
}
