package tv.brid.domain

import androidx.annotation.Keep

/**
 * One video of the content API. source and snapshots go through the container's custom
 * deserializers.
 */
@Keep
data class Video(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val duration: String? = null,
    val image: String? = null,
    val thumbnail: String? = null,
    val snapshots: Snapshots? = null,
    val source: Source? = null,
    val origin_video: String? = null,
    val monetize: Boolean? = null,
) {
    // The rendition RenditionResolver reports as current: streaming, hd, sd, ld, fhd, hsd
    val defaultVideoUrl get() = source?.run { streaming ?: hd ?: sd ?: ld ?: fhd ?: hsd }
}
