/*
 * Parcels its ad source list as a typed list, with each item in AdSource's own format.
 */
package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The sources of one ad slot on mobile; AdScheduler replaces them with overrides.
 */
@Keep
data class Mobile(var adSources: List<AdSource>) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(adSources)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mobile> {
        override fun createFromParcel(parcel: Parcel): Mobile {
            // adSources is non-null, so the list read back is never null, which the assertion
            // relies on.
            return Mobile(parcel.createTypedArrayList(AdSource.CREATOR)!!)
        }

        override fun newArray(size: Int): Array<Mobile?> {
            return arrayOfNulls(size)
        }
    }
}
