package autoplay;

/**
 * When a player set to autoplay starts a video by itself (AutoplayController).
 */
public enum AutoplayMode {
    AUTOPLAY_NO_AD,
    AUTOPLAY_ON_WIFI_ONLY,
    ONLY_AUTOPLAY,
    AUTOPLAY_IF_AD_AND_WIFI,
    AUTOPLAY_IF_AD_PRESENT
}
