/*
 * Rebuilds an Iframe from a Parcel by reading bidders and then filter, failing on a null string.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

class IframeCreator: Parcelable.Creator<Iframe> {

    override fun createFromParcel(parcel: Parcel): Iframe {
        return Iframe(
            bidders = parcel.readString()!!,
            filter = parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<Iframe?> {
        return arrayOfNulls(size)
    }

}
