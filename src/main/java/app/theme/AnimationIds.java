package app.theme;

import com.jalvetro.R;

/**
 * Android resource IDs passed to the framework loaders, such as AnimationUtils.loadAnimation in
 * PlayerUtils. Each value must match the ID generated for the app's resources, or the wrong
 * resource loads.
 */
public final class AnimationIds {
    /**
     * Loaded again on every call to PlayerUtils.setPlayPauseButton. Read from R: its number,
     * 0x7f010052, is in type 0x01, which aapt1 always gives to attr.
     */
    public static int buttonAnimation = R.anim.sdk_button;
}
