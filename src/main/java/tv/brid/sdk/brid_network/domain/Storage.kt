/*
 * A three-field model that Gson decodes from expires, name and type. It is flattened into a Parcel
 * as an int followed by two strings, and read back in the same order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Storage(
        @SerializedName("expires") val expires: Int,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(expires)
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Storage> {
        /**
         * Reads the fields in write order. Because name and type are non-null, a null string in
         * the parcel makes !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Storage {
            return Storage(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Storage?> {
            return arrayOfNulls(size)
        }
    }
}
