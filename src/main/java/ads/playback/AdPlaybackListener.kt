package ads.playback

/**
 * An ad player or the live ad refresh that the registry reaches: the player's pause, resume and mute
 * go to the ad that plays; pause and release go to every registered listener.
 * type / adType tell the kind (1: live ad refresh, 2: IMA ad player); each side overrides one.
 */
interface AdPlaybackListener {
    val type: Int get() = adType
    val adType: Int get() = type

    fun onPause() {}

    /**
     * videoRealState: 1 playing, 2 leave as it is, else paused.
     */
    fun onResume(videoRealState: Int) {}

    fun onMuteRequested(muted: Boolean?) {}

    fun pause() {}

    fun onIntervalChanged(interval: Int) {}

    fun release()
}
