/*
 * Wraps one Mobile value as an ad slot and parcels it by delegating to Mobile's own writeToParcel
 * and createFromParcel. AdSlot adds no flag or field of its own, so mobile cannot be null on
 * either side.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import tv.brid.domain.Mobile

@Keep
data class AdSlot(var mobile: Mobile) : Parcelable {
    constructor(parcel: Parcel) : this(
        Mobile.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        mobile.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdSlot> {
        override fun createFromParcel(parcel: Parcel): AdSlot {
            return AdSlot(parcel)
        }

        override fun newArray(size: Int): Array<AdSlot?> {
            return arrayOfNulls(size)
        }
    }
}
