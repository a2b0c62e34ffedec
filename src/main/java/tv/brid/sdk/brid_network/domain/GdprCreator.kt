/*
 * Rebuilds a Gdpr by reading two strings and then an int, the order in which Gdpr.writeToParcel
 * wrote them.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

class GdprCreator: Parcelable.Creator<Gdpr> {

    override fun createFromParcel(parcel: Parcel): Gdpr {
        return Gdpr(
            cmpApi = parcel.readString()!!,
            timeout = parcel.readString()!!,
            allowAuctionWithoutConsent = parcel.readInt() != 0,
        )
    }

    /**
     * Returns an empty slot array for Android's Parcelable array handling.
     */
    override fun newArray(size: Int): Array<Gdpr?> {
        return arrayOfNulls(size)
    }

}
