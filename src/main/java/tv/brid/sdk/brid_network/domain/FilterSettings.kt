/*
 * Wraps the JSON object under iframe as an Iframe and carries it through a Parcel. Both directions
 * go through Iframe without a presence flag, so the parcel holds only Iframe's own layout, and the
 * read side must match whatever Iframe writes.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FilterSettings(
    @SerializedName("iframe")val iframe: Iframe
):Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        iframe.writeToParcel(out,flags)
    }
    companion object CREATOR : Parcelable.Creator<FilterSettings> {
        override fun createFromParcel(parcel: Parcel): FilterSettings {
            return FilterSettings(
                iframe = Iframe.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FilterSettings?> {
            return arrayOfNulls(size)
        }
    }
}
