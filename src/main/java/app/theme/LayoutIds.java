/*
 * Holds layout resource ids in public static fields that are not final. One block holds fixed
 * literals, and the other is copied from R when the class is initialized.
 */
package app.theme;

import com.jalvetro.R;

public final class LayoutIds {
    /**
     * These literal ids ascend in value from layoutA to layoutJ and are not tied to R, so
     * renumbering resources leaves them unchanged.
     */
    public static int layoutA = 2131558430;
    public static int layoutB = 2131558433;
    public static int layoutC = 2131558435;
    public static int layoutD = 2131558436;
    public static int layoutE = 2131558444;
    public static int layoutF = 2131558470;
    public static int layoutG = 2131558495;
    public static int layoutH = 2131558497;
    public static int layoutI = 2131558623;
    public static int layoutJ = 2131558645;

    // The layouts the code inflates, read from R.
    public static int optionItem = R.layout.sdk_option_item;
    public static int videoItem = R.layout.sdk_video_item;
    public static int videoListRow = R.layout.sdk_video_list_row;
    public static int player = R.layout.sdk_player;
    public static int poster = R.layout.sdk_poster;
    public static int ageVerification = R.layout.sdk_age_verification;
    public static int settings = R.layout.sdk_settings;
    public static int adViews = R.layout.sdk_ad_views;
}
