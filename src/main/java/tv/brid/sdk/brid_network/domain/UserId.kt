/*
 * Pairs a name with a nested Storage and is decoded by Gson. When parceled, the name string is
 * written first, and Storage then writes its own fields directly after it.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserId(
        @SerializedName("name") val name: String,
        @SerializedName("storage") val storage: Storage
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        storage.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserId> {
        override fun createFromParcel(parcel: Parcel): UserId {
            // No null marker comes before Storage, so its creator reads the next int and two
            // strings straight from the parcel.
            return UserId(
                    parcel.readString()!!,
                    Storage.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserId?> {
            return arrayOfNulls(size)
        }
    }
}
