/*
 * Holds the two shared strategy functions, set once in the static initializer; AutoplayController
 * picks the monetized one (PauseStrategy) or the default one (ResumeStrategy) for each video.
 */
package app.player;

import kotlin.jvm.functions.Function1;

public abstract class PlaybackStrategies {
    private static final Function1 defaultStrategy;
    private static final Function1 monetizedStrategy;

    static {
        monetizedStrategy = PauseStrategy.INSTANCE;

        defaultStrategy = ResumeStrategy.INSTANCE;
    }


    public static final Function1 getMonetizedStrategy() {
        return monetizedStrategy;
    }

    public static final Function1 getDefaultStrategy() {
        return defaultStrategy;
    }
}
