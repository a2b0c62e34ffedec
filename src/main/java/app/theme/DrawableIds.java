/*
 * Holds drawable resource ids in public static fields that are not final. Some are fixed literals
 * under letter names, and others are copied from R when the class is first initialized. Any code
 * can reassign a field, and later readers then see the new value. PlayerUtils.setPlayPauseButton
 * reads drawablePlay and drawablePause on each call.
 */
package app.theme;

import com.jalvetro.R;

public final class DrawableIds {
    /**
     * The icon literals ascend in value from iconA to iconI; the first seven are consecutive, and
     * iconH and iconI sit apart from them.
     */
    public static int iconA = 2131231065;
    public static int iconB = 2131231066;
    public static int iconC = 2131231067;
    public static int iconD = 2131231068;
    public static int iconE = 2131231069;
    public static int iconF = 2131231070;
    public static int iconG = 2131231071;
    public static int iconH = 2131231263;
    public static int iconI = 2131231264;

    /**
     * The literal drawables ascend in value from drawableA to drawableZ, and the slots for letters
     * T and U hold drawablePlay and drawablePause instead.
     */
    public static int drawableA = 2131230842;
    public static int drawableB = 2131230843;
    public static int drawableC = 2131230862;
    public static int drawableD = 2131230863;
    public static int drawableE = 2131230887;
    public static int drawableF = 2131230897;
    public static int drawableG = 2131230899;
    public static int drawableH = 2131230900;
    public static int drawableI = 2131230901;
    public static int drawableJ = 2131230902;
    public static int drawableK = 2131230903;
    public static int drawableL = 2131230905;
    public static int drawableM = 2131230906;
    public static int drawableN = 2131230910;
    public static int drawableO = 2131230912;
    public static int drawableP = 2131230955;
    public static int drawableQ = 2131230956;
    public static int drawableR = 2131231009;
    public static int drawableS = 2131231018;
    /**
     * setPlayPauseButton puts these two literals on the button, not the R-based play and pause
     * below, so changing its icons means changing these fields.
     */
    public static int drawablePlay = 2131231052;
    public static int drawablePause = 2131231053;
    public static int drawableV = 2131231060;
    public static int drawableW = 2131231061;
    public static int drawableX = 2131231062;
    public static int drawableY = 2131231063;
    public static int drawableZ = 2131231064;

    // The drawables the code names, read from R; play and pause are drawablePlay and drawablePause.
    public static int play = R.drawable.sdk_play;
    public static int pause = R.drawable.sdk_pause;
    public static int checked = R.drawable.sdk_checked;
    public static int checkedFocused = R.drawable.sdk_checked_focused;
    public static int unchecked = R.drawable.sdk_unchecked;
    public static int uncheckedFocused = R.drawable.sdk_unchecked_focused;
    public static int itemBackground = R.drawable.sdk_item_background;
    public static int itemBackgroundFocused = R.drawable.sdk_item_background_focused;
    public static int qualityIcon = R.drawable.sdk_quality_icon;
    public static int qualityIconFocused = R.drawable.sdk_quality_icon_focused;
    public static int speedIcon = R.drawable.sdk_speed_icon;
    public static int speedIconFocused = R.drawable.sdk_speed_icon_focused;
    public static int captionsIcon = R.drawable.sdk_captions_icon;
    public static int captionsIconFocused = R.drawable.sdk_captions_icon_focused;
    public static int indicatorIcon = R.drawable.sdk_indicator_icon;
    public static int indicatorIconFocused = R.drawable.sdk_indicator_icon_focused;
    public static int posterPlaceholder = R.drawable.sdk_poster_placeholder;
    public static int volumeOn = R.drawable.sdk_volume_on;
    public static int volumeOff = R.drawable.sdk_volume_off;
    public static int fullscreen = R.drawable.sdk_fullscreen;
    public static int exitFullscreen = R.drawable.sdk_exit_fullscreen;
    public static int fullscreenAlt = R.drawable.sdk_fullscreen_alt;
    public static int exitFullscreenAlt = R.drawable.sdk_exit_fullscreen_alt;
    public static int liveDotActive = R.drawable.sdk_live_dot_active;
    public static int liveDotIdle = R.drawable.sdk_live_dot_idle;
}
