/*
 * Holds one bidder name with its parameters, read from JSON under the keys bidder and params, and
 * carries both through an Android Parcel. writeToParcel writes the name first and then lets
 * BidParams append its own fields, and CREATOR reads them back in that same order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Bid (
    @SerializedName("bidder")val bidder: String,
    @SerializedName("params")val params: BidParams
    ): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bidder)
        params.writeToParcel(out,flags)
    }

    companion object CREATOR : Parcelable.Creator<Bid> {
        override fun createFromParcel(parcel: Parcel): Bid {
            // The !! below throws a NullPointerException if the parcel holds a null string at this
            // position.
            val bidder = parcel.readString()
            val params = BidParams.createFromParcel(parcel)
            return Bid(
                bidder = bidder!!,
                params = params
            )
        }

        override fun newArray(size: Int): Array<Bid?> {
            return arrayOfNulls(size)
        }
    }
}
