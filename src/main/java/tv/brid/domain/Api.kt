package tv.brid.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import tv.brid.sdk.brid_network.domain.AdSchedule

/**
 * The body of every content API answer; each call fills the parts it serves.
 */
@Keep
data class Api(
    @SerializedName("Player") val player: Player? = null,
    @SerializedName("Partner") val partner: Partner? = null,
    @SerializedName("Playlist") val playlist: Playlist? = null,
    @SerializedName("Video") val videos: List<Video>? = null,
    @SerializedName("AdSchedule") val adSchedule: AdSchedule? = null,
)
