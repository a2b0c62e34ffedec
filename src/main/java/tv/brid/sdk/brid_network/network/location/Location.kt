package tv.brid.sdk.brid_network.network.location

import androidx.annotation.Keep

/**
 * Coordinates that fill the [latitude] and [longitude] macros of ad tag URLs.
 */
@Keep
data class Location(
    val latitude: Double? = null,
    val longitude: Double? = null,
)
