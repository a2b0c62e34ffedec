package app.theme;

/**
 * Android resource IDs passed to the framework loaders, such as AnimationUtils.loadAnimation in
 * PlayerUtils. Each value must match the ID generated for the app's resources, or the wrong
 * resource loads.
 */
public final class AnimationIds {
    /**
     * Loaded again on every call to PlayerUtils.setPlayPauseButton.
     */
    public static int buttonAnimation = 2130772050;
}
