/*
 * Parcelable ad source with a hand-written format: each nullable field is written as a presence
 * int (0 absent, 1 present) and then its payload, and CREATOR reads them back in the same order.
 */
package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import tv.brid.sdk.brid_network.domain.AdTagVO
import tv.brid.sdk.brid_network.domain.PrebidData

/**
 * One source of an ad slot: an ad tag or a prebid setup. id names an override source.
 */
@Keep
data class AdSource(
    val ad: AdTagVO?,
    val prebid: PrebidData?,
    val id: Int? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three write steps must stay in the order createFromParcel reads them, or every later
        // read is misaligned.
        if (ad == null) parcel.writeInt(0) else parcel.writeInt(1).also { ad.writeToParcel(parcel, flags) }
        if (prebid == null) parcel.writeInt(0) else parcel.writeInt(1).also { prebid.writeToParcel(parcel, flags) }
        if (id == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(id) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdSource> {
        override fun createFromParcel(parcel: Parcel): AdSource {
            // Kotlin evaluates the arguments left to right, so the flags and payloads are read in
            // write order.
            return AdSource(
                if (parcel.readInt() == 0) null else AdTagVO.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PrebidData.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<AdSource?> {
            return arrayOfNulls(size)
        }
    }
}
