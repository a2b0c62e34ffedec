package ui;

import com.jalvetro.R;

/**
 * View ids of a list popup row, and of the player view's ad container.
 */
public final class AdContainerIds {
    public static int titleId = R.id.sdk_popup_title;
    public static int subtitleId = R.id.sdk_popup_subtitle;
    public static int iconId = R.id.sdk_popup_icon;
    public static int adContainer = R.id.sdk_ad_container;
}
