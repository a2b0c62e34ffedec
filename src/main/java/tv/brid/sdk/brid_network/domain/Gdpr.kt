/*
 * Holds consent settings parsed from JSON by Gson, and passes them through a Parcel with
 * GdprCreator reading the fields back in writeToParcel's order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Gdpr(
    @SerializedName("cmpApi") val cmpApi: String,
    @SerializedName("timeout") val timeout: String,
    @SerializedName("allowAuctionWithoutConsent") val allowAuctionWithoutConsent: Boolean
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cmpApi)
        out.writeString(timeout)
        // The boolean is stored as 1 or 0, and the creator treats any nonzero int as true.
        out.writeInt(if (allowAuctionWithoutConsent) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Gdpr> = GdprCreator()
    }

}
