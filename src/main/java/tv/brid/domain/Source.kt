package tv.brid.domain

import androidx.annotation.Keep

/**
 * A video's rendition URLs, read by RenditionResolver; streaming is an adaptive stream.
 */
@Keep
data class Source(
    val streaming: String? = null,
    val ld: String? = null,
    val sd: String? = null,
    val hsd: String? = null,
    val hd: String? = null,
    val fhd: String? = null,
)
