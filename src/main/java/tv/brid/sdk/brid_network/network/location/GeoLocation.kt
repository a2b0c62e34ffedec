package tv.brid.sdk.brid_network.network.location

import androidx.annotation.Keep

/**
 * The geolocation API's answer for the caller's address.
 */
@Keep
data class GeoLocation(val location: Location? = null)
