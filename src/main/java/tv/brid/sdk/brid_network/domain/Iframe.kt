/*
 * Holds two string settings mapped from JSON by Gson, and makes them parcelable so that
 * IframeCreator can read them back in the same order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Iframe(
    @SerializedName("bidders") val bidders: String,
    @SerializedName("filter") val filter: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // bidders goes first and filter second, because IframeCreator reads the strings in that
        // order.
        out.writeString(bidders)
        out.writeString(filter)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Iframe> = IframeCreator()
    }
}
