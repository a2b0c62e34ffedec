package ui;

import com.jalvetro.R;

/**
 * View ids of a list popup row, of the player view's ad container and of the player controls'
 * bottom bar, time group and time bar (media3's exo_progress).
 */
public final class AdContainerIds {
    public static int titleId = R.id.sdk_popup_title;
    public static int subtitleId = R.id.sdk_popup_subtitle;
    public static int iconId = R.id.sdk_popup_icon;
    public static int adContainer = R.id.sdk_ad_container;
    public static int controlBar = R.id.sdk_control_bar;
    public static int timeViewGroup = R.id.sdk_time_view_group;
    public static int timeBar = R.id.exo_progress;
}
