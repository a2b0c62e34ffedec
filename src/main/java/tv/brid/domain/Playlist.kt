/*
 * Playlist holds optional paging data (items, limit, name and page) and copies it into and out of
 * a Parcel. Each Int? is written as a presence marker followed by its value, and the reader must
 * follow the same field order.
 */
package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Playlist(
    val items: Int? = null,
    val limit: Int? = null,
    val name: String? = null,
    val page: Int? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null Int? writes only 0. A present one writes 1 and then the value, so limit = 20
        // becomes 1, 20.
        if (items == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(items) }
        if (limit == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(limit) }
        parcel.writeString(name)
        if (page == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(page) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit it as the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Playlist> {
        override fun createFromParcel(parcel: Parcel): Playlist {
            return Playlist(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null }
            )
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }
}
