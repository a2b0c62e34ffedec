package adtag

import androidx.annotation.Keep
import tv.brid.sdk.brid_network.domain.AdTagVO

/**
 * The ad tags an ad-tag URL answers with.
 */
@Keep
data class AdTagResult(val adTags: List<AdTagVO>? = null)
