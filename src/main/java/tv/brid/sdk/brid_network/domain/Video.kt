/*
 * Carries a video's language string from Gson-parsed JSON through a Parcel as its single field.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Video(
    @SerializedName("language")
    val language: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(language)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // The !! throws if the parcel holds null here, so language is never null after
            // reading.
            return Video(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
