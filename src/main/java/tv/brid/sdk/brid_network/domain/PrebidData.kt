/*
 * Prebid configuration that Gson decodes from the listed JSON keys and that is flattened into a
 * Parcel. writeToParcel emits the fields in declaration order, and createFromParcel reads them
 * back in that same order. GlobalConfig and MobilePrebid are handed to their own creators.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrebidData(
        @SerializedName("id") val id: Int,
        @SerializedName("prebid_variable") val prebidVariable: String,
        @SerializedName("js_file") val jsFile: String,
        @SerializedName("sellers_file") val sellersFile: String,
        @SerializedName("use_dfp") val useDfp: Boolean,
        @SerializedName("mediation_layer") val mediationLayer: Int,
        @SerializedName("global_config") val globalConfig: GlobalConfig,
        @SerializedName("bidder_settings") val bidderSettings: String?,
        @SerializedName("mobile") val mobile: MobilePrebid?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(prebidVariable)
        parcel.writeString(jsFile)
        parcel.writeString(sellersFile)
        // useDfp is stored as the int 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (useDfp) 1 else 0)
        parcel.writeInt(mediationLayer)
        globalConfig.writeToParcel(parcel, flags)
        // bidderSettings is nullable. writeString accepts null, and the matching readString
        // returns it without a !! check.
        parcel.writeString(bidderSettings)
        // A local copy lets the compiler smart-cast the nullable property. A leading 0 marks
        // absent mobile data, while a 1 is followed by the MobilePrebid fields, so the reader
        // checks the flag before parsing.
        val mobile = this.mobile
        if (mobile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mobile.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrebidData> {
        override fun createFromParcel(parcel: Parcel): PrebidData {
            return PrebidData(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    GlobalConfig.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else MobilePrebid.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PrebidData?> {
            return arrayOfNulls(size)
        }
    }
}
