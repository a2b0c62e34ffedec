/*
 * Groups a player id, video id, nullable token and FetchData callback.
 */
package tv.brid.sdk.brid_network.network

import androidx.annotation.Keep

@Keep
internal data class GetRelatedConfig(
    val playerId : Int,
    val callback: FetchData,
    val videoID : Int,
    val token: String?
)
