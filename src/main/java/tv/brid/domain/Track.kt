/*
 * Holds a track's kind and source as nullable strings and parcels them as two strings, reading
 * them back in the same order.
 */
package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Track(
    val kind: String? = null,
    val src: String? = null
) : Parcelable {

    /**
     * Reads kind before src to match writeToParcel, so changing either order swaps the two values.
     */
    constructor(parcel: Parcel) : this(
        kind = parcel.readString(),
        src = parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(src)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel): Track {
            return Track(parcel)
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }
}
