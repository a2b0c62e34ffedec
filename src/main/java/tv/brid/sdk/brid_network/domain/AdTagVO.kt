/*
 * Holds an ad tag's id, name, url and cpm, built empty, from a JSONObject or from a Parcel. The
 * nullable ints id and cpm are parceled as a flag, followed by the value only when present.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

@Keep
data class AdTagVO(
    var id: Int? = null,
    var name: String? = null,
    var url: String? = null,
    var cpm: Int? = null
) : Parcelable {

    /**
     * Each if reads the flag first and reads the value only when the flag is nonzero, so a null id
     * consumes one int, not two.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Only id and url come from JSON, and optInt and optString return non-null defaults when a key
     * is missing. A JSON-built tag therefore has a non-null id and url, while name and cpm stay
     * null.
     */
    constructor(data: JSONObject) : this() {
        id = data.optInt("id")
        url = data.optString("url")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(name)
        parcel.writeString(url)
        if (cpm == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(cpm!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdTagVO> {
        override fun createFromParcel(parcel: Parcel): AdTagVO {
            return AdTagVO(parcel)
        }

        override fun newArray(size: Int): Array<AdTagVO?> {
            return arrayOfNulls(size)
        }
    }
}
