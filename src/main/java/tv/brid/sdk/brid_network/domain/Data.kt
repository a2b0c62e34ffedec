/*
 * Wraps the JSON object under midroll as a MidrollData and carries it through a Parcel. No flag or
 * field of its own is written, so writeToParcel and CREATOR both hand the work to MidrollData, and
 * the parcel holds exactly its layout.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data (
    @SerializedName("midroll")val midrollData: MidrollData
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        midrollData.writeToParcel(out,flags)
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(
                midrollData = MidrollData.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
