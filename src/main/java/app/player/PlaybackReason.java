/*
 * Five named causes of a playback change, carrying no data or behavior.
 */
package app.player;

public enum PlaybackReason {
    REASON_VIDEO_DURATION_EXCEEDED,
    REASON_VIDEO_PREVIOUS_CALLED,
    REASON_RENDITION_CHANGED,
    REASON_PLAYLIST_VIDEO_CALLED,
    REASON_VIDEO_NEXT_CALLED
}
