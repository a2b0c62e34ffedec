package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import tv.brid.sdk.brid_network.domain.AdTagVO

/**
 * A partner's ad program: the ad tags it runs on mobile.
 */
@Keep
data class Program(val mobile: List<AdTagVO>? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes -1, which createTypedArrayList reads back as null.
        parcel.writeTypedList(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            return Program(parcel.createTypedArrayList(AdTagVO.CREATOR))
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }
}
