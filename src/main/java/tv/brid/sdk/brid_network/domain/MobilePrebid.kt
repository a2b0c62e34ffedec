/*
 * A model that Gson decodes from the JSON keys iu, bids and media_types, and that can also be
 * flattened into a Parcel. writeToParcel and createFromParcel must agree field by field: iu, then
 * a bid count, then each Bid, then MediaTypes. Each nested value handles its own parceling through
 * its own methods.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class MobilePrebid(
        @SerializedName("iu") val iu: String,
        @SerializedName("bids") val bids: List<Bid>,
        @SerializedName("media_types") val mediaTypes: MediaTypes
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iu)
        // Bids are written as a count followed by each entry, without null markers
        parcel.writeInt(bids.size)
        for (bid in bids) {
            bid.writeToParcel(parcel, flags)
        }
        mediaTypes.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MobilePrebid> {
        override fun createFromParcel(parcel: Parcel): MobilePrebid {
            val iu = parcel.readString()!!
            // The count drives the loop below. For two bids it reads two Bid records before
            // MediaTypes, so a wrong count shifts every later read.
            val count = parcel.readInt()
            val bids = ArrayList<Bid>(count)
            var index = 0
            while (index != count) {
                bids.add(Bid.CREATOR.createFromParcel(parcel))
                index++
            }
            val mediaTypes = MediaTypes.CREATOR.createFromParcel(parcel)
            return MobilePrebid(iu, bids, mediaTypes)
        }

        override fun newArray(size: Int): Array<MobilePrebid?> {
            return arrayOfNulls(size)
        }
    }
}
