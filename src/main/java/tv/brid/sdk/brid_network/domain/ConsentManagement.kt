/*
 * Wraps one Gdpr value for JSON under the key gdpr and for Parcel transfer. It writes nothing of
 * its own: writeToParcel hands the parcel to Gdpr, and CREATOR rebuilds the value through Gdpr's
 * CREATOR, so the parcel layout is exactly that of Gdpr.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentManagement (
    @SerializedName("gdpr")val gdpr: Gdpr
):Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        gdpr.writeToParcel(out,flags)
    }

    companion object CREATOR : Parcelable.Creator<ConsentManagement> {
        override fun createFromParcel(parcel: Parcel): ConsentManagement {
            return ConsentManagement(
                gdpr = Gdpr.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ConsentManagement?> {
            return arrayOfNulls(size)
        }
    }
}
