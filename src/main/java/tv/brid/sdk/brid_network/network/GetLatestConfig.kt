/*
 * Groups a player id with the FetchData callback as one value.
 */
package tv.brid.sdk.brid_network.network

import androidx.annotation.Keep

@Keep
internal data class GetLatestConfig(
    val playerId : Int,
    val callback: FetchData
)
