/*
 * Holds two string values for midroll ads and flattens them into an Android Parcel; reading must
 * consume the fields in the same order they were written.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MidrollData(
        val cuepoints: String,
        val adTimeType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cuepoints)
        parcel.writeString(adTimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MidrollData> {
        /**
         * Reads cuepoints then adTimeType; a null string in the parcel makes either !! throw
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): MidrollData {
            return MidrollData(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MidrollData?> {
            return arrayOfNulls(size)
        }
    }
}
