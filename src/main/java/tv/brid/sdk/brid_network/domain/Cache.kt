/*
 * Wraps a single url, read from JSON under the key url, and writes it to a Parcel as one string
 * that CREATOR reads back.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Cache(
    @SerializedName("url")val url:String
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Cache> {
        override fun createFromParcel(parcel: Parcel): Cache {
            // The !! throws if the parcel holds a null string here, since url cannot be null.
            return Cache(
                url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Cache?> {
            return arrayOfNulls(size)
        }
    }
}
