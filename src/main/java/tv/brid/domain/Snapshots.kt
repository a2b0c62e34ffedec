package tv.brid.domain

import androidx.annotation.Keep

/**
 * Poster images of a video; PosterView shows ld when the video has no image or thumbnail.
 */
@Keep
data class Snapshots(
    val ld: String? = null,
)
