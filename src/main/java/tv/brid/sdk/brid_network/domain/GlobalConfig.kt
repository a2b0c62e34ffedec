/*
 * Groups the nested auction settings parsed from JSON and flattens them into one Parcel stream,
 * which GlobalConfigCreator reads back field by field.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GlobalConfig(
    @SerializedName("cache") val cache: Cache,
    @SerializedName("priceGranularity") val priceGranularity: String,
    @SerializedName("prebid_timeout") val prebidTimeout: Int,
    @SerializedName("userSync") val userSync: UserSync,
    @SerializedName("consentManagement") val consentManagement: ConsentManagement
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The nested objects are written inline with no presence marker or length.
        // GlobalConfigCreator must therefore read cache, the string, the int, userSync and then
        // consentManagement in exactly this sequence, or every later field shifts.
        cache.writeToParcel(out, flags)
        out.writeString(priceGranularity)
        out.writeInt(prebidTimeout)
        userSync.writeToParcel(out, flags)
        consentManagement.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GlobalConfig> = GlobalConfigCreator()
    }
}
