package tv.brid.domain

import androidx.annotation.Keep

/**
 * A player's configuration: playback flags and which controls the overlay shows.
 */
@Keep
data class Player(
    val id: String? = null,
    val autoplay: Boolean? = null,
    val force_muted: Boolean? = null,
    val monetize: Boolean? = null,
    val volume: Boolean? = null,
    val fullscreen: Boolean? = null,
    val playlistScreen: Boolean? = null,
    val shareScreen: Boolean? = null,
    val cogwheel: Boolean? = null,
)
