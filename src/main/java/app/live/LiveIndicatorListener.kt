package app.live

/**
 * The player's live indicator: the player hands it position, live and play-state changes.
 */
interface LiveIndicatorListener {
    fun showTimeBar()
    fun showLiveButton()
    fun onPositionChanged(position: Long)
    fun onPlayingChanged(isPlaying: Boolean)
    fun onLiveChanged(isLive: Boolean)
}
