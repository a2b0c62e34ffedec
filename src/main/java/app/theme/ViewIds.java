/*
 * Holds view id resources as public static ints that are not final. The lettered fields have fixed
 * literal values, and the named fields are copied from R when the class is first initialized. Any
 * code can reassign a field, and every later reader then sees the new value while R itself stays
 * unchanged. No two literal values in the class are equal, and within each lettered run the values
 * ascend.
 */
package app.theme;

import com.jalvetro.R;

public final class ViewIds {
    /**
     * Each letter from A to N has two fields, a plain one and one ending in 0. The plain fields
     * ascend from viewA to viewO, and the 0 fields ascend in a run of their own, interleaved by
     * letter rather than by value. viewO has no 0 partner.
     */
    public static int viewA = 2131362200;
    public static int viewA0 = 2131362889;
    public static int viewB = 2131362201;
    public static int viewB0 = 2131362951;
    public static int viewC = 2131362205;
    public static int viewC0 = 2131362952;
    public static int viewD = 2131362214;
    public static int viewD0 = 2131362953;
    public static int viewE = 2131362216;
    public static int viewE0 = 2131362954;
    public static int viewF = 2131362218;
    public static int viewF0 = 2131362973;
    public static int viewG = 2131362221;
    public static int viewG0 = 2131362974;
    public static int viewH = 2131362225;
    public static int viewH0 = 2131362975;
    public static int viewI = 2131362229;
    public static int viewI0 = 2131362976;
    public static int viewJ = 2131362231;
    public static int viewJ0 = 2131362981;
    public static int viewK = 2131362232;
    public static int viewK0 = 2131362982;
    public static int viewL = 2131362235;
    public static int viewL0 = 2131363022;
    public static int viewM = 2131362242;
    public static int viewM0 = 2131363034;
    public static int viewN = 2131362273;
    public static int viewN0 = 2131363049;
    public static int viewO = 2131362294;

    /**
     * A second run of plain view literals, from viewP to viewZ, ascends with no 0 partners, and
     * its values lie between the plain run and the 0 run above.
     */
    public static int viewP = 2131362340;
    public static int viewQ = 2131362341;
    public static int viewR = 2131362342;
    public static int viewS = 2131362353;
    public static int viewT = 2131362354;
    public static int viewU = 2131362407;
    public static int viewV = 2131362408;
    public static int viewW = 2131362410;
    public static int viewX = 2131362411;
    public static int viewY = 2131362418;
    public static int viewZ = 2131362519;

    /**
     * The item literals follow the same pairing as the view fields: itemA to itemZ ascend, and
     * itemA0 to itemZ0 ascend separately. Every plain item value is below viewA, and every item
     * value ending in 0 falls between viewZ and viewA0, so none of the runs overlap.
     */
    public static int itemA = 2131361898;
    public static int itemA0 = 2131362595;
    public static int itemB = 2131361899;
    public static int itemB0 = 2131362624;
    public static int itemC = 2131361900;
    public static int itemC0 = 2131362625;
    public static int itemD = 2131361901;
    public static int itemD0 = 2131362626;
    public static int itemE = 2131361910;
    public static int itemE0 = 2131362628;
    public static int itemF = 2131361911;
    public static int itemF0 = 2131362629;
    public static int itemG = 2131361977;
    public static int itemG0 = 2131362630;
    public static int itemH = 2131361982;
    public static int itemH0 = 2131362631;
    public static int itemI = 2131361983;
    public static int itemI0 = 2131362632;
    public static int itemJ = 2131361984;
    public static int itemJ0 = 2131362633;
    public static int itemK = 2131361985;
    public static int itemK0 = 2131362638;
    public static int itemL = 2131361986;
    public static int itemL0 = 2131362643;
    public static int itemM = 2131361987;
    public static int itemM0 = 2131362646;
    public static int itemN = 2131361993;
    public static int itemN0 = 2131362664;
    public static int itemO = 2131361994;
    public static int itemO0 = 2131362667;
    public static int itemP = 2131361995;
    public static int itemP0 = 2131362668;
    public static int itemQ = 2131361996;
    public static int itemQ0 = 2131362688;
    public static int itemR = 2131362025;
    public static int itemR0 = 2131362692;
    public static int itemS = 2131362047;
    public static int itemS0 = 2131362745;
    public static int itemT = 2131362095;
    public static int itemT0 = 2131362753;
    public static int itemU = 2131362101;
    public static int itemU0 = 2131362754;
    public static int itemV = 2131362178;
    public static int itemV0 = 2131362782;
    public static int itemW = 2131362182;
    public static int itemW0 = 2131362854;
    public static int itemX = 2131362186;
    public static int itemX0 = 2131362858;
    public static int itemY = 2131362195;
    public static int itemY0 = 2131362887;
    public static int itemZ = 2131362199;
    public static int itemZ0 = 2131362888;

    // The ids the code looks views up by, read from R.
    public static int acceptButton = R.id.sdk_accept_button;
    public static int adCountdownText = R.id.sdk_ad_countdown_text;
    public static int adFullscreenButton = R.id.sdk_ad_fullscreen_button;
    public static int adLoadingBar = R.id.sdk_ad_loading_bar;
    public static int adMuteButton = R.id.sdk_ad_mute_button;
    public static int adOverlayLayout = R.id.sdk_ad_overlay_layout;
    public static int adPlayPauseButton = R.id.sdk_ad_play_pause_button;
    public static int adProgressBar = R.id.sdk_ad_progress_bar;
    public static int ageMessage = R.id.sdk_age_message;
    public static int ageMessageTv = R.id.sdk_age_message_tv;
    public static int captionsButton = R.id.sdk_captions_button;
    public static int cogwheelButton = R.id.sdk_cogwheel_button;
    public static int cogwheelLabel = R.id.sdk_cogwheel_label;
    public static int confirmButton = R.id.sdk_confirm_button;
    public static int controlsFrame = R.id.sdk_controls_frame;
    public static int datePicker = R.id.sdk_date_picker;
    public static int declineButton = R.id.sdk_decline_button;
    /**
     * The field name exo_live_tv_btn differs from its R name, sdk_live_tv_btn, so search by the R
     * name when locating this view in layouts.
     */
    public static int exo_live_tv_btn = R.id.sdk_live_tv_btn;
    public static int fullscreenButton = R.id.sdk_fullscreen_button;
    /**
     * go_to_live_anim holds an R.id value, not an animation resource, despite its name.
     */
    public static int go_to_live_anim = R.id.sdk_go_to_live_anim;
    public static int iconButton = R.id.sdk_icon_button;
    public static int indicator = R.id.sdk_indicator;
    public static int itemContainer = R.id.sdk_item_container;
    public static int itemDuration = R.id.sdk_item_duration;
    public static int itemImage = R.id.sdk_item_image;
    public static int itemSubtitle = R.id.sdk_item_subtitle;
    public static int itemTitle = R.id.sdk_item_title;
    public static int landscapeBar = R.id.sdk_landscape_bar;
    public static int landscapeControls = R.id.sdk_landscape_controls;
    public static int landscapeOverlay = R.id.sdk_landscape_overlay;
    public static int landscapeTitle = R.id.sdk_landscape_title;
    public static int liveDot = R.id.sdk_live_dot;
    public static int liveStreamFrame = R.id.sdk_live_stream_frame;
    /**
     * Pairs such as liveStreamFrame and liveStreamFrameTv, or phoneContainer and tabletContainer,
     * are distinct R entries, so each needs its own lookup.
     */
    public static int liveStreamFrameTv = R.id.sdk_live_stream_frame_tv;
    public static int liveText = R.id.sdk_live_text;
    public static int liveTvLayout = R.id.sdk_live_tv_layout;
    public static int logo = R.id.sdk_logo;
    public static int optionIcon = R.id.sdk_option_icon;
    public static int optionList = R.id.sdk_option_list;
    public static int optionTitle = R.id.sdk_option_title;
    public static int phoneContainer = R.id.sdk_phone_container;
    public static int playerView = R.id.sdk_player_view;
    public static int playlistButton = R.id.sdk_playlist_button;
    public static int posterImage = R.id.sdk_poster_image;
    public static int posterPlayButton = R.id.sdk_poster_play_button;
    public static int posterTitle = R.id.sdk_poster_title;
    public static int qualityButton = R.id.sdk_quality_button;
    public static int rowBackground = R.id.sdk_row_background;
    public static int rowDuration = R.id.sdk_row_duration;
    public static int rowThumbnail = R.id.sdk_row_thumbnail;
    public static int rowTitle = R.id.sdk_row_title;
    public static int seekText = R.id.sdk_seek_text;
    public static int settingsTitle = R.id.sdk_settings_title;
    /**
     * shareScreen, shareLink and shareButton are three separate R ids. The order of fields in this
     * class has no effect on their values.
     */
    public static int shareScreen = R.id.sdk_share_screen;
    public static int shareLink = R.id.sdk_share_link;
    public static int shareButton = R.id.sdk_share_button;
    public static int speedButton = R.id.sdk_speed_button;
    public static int tabletContainer = R.id.sdk_tablet_container;
    public static int title = R.id.sdk_title;
    public static int titleText = R.id.sdk_title_text;
    public static int valueText = R.id.sdk_value_text;
    /**
     * Each field reads only R or a literal, so no field here depends on the initialization order
     * of the others.
     */
    public static int volumeButton = R.id.sdk_volume_button;
}
