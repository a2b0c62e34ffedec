/*
 * Rebuilds a GlobalConfig from one Parcel stream, using the nested types' CREATORs for the objects
 * that GlobalConfig.writeToParcel wrote inline.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

class GlobalConfigCreator: Parcelable.Creator<GlobalConfig> {

    override fun createFromParcel(parcel: Parcel): GlobalConfig {
        // Kotlin evaluates these named arguments in the order written, and that order matches the
        // write order in GlobalConfig.writeToParcel.
        return GlobalConfig(
            cache = Cache.CREATOR.createFromParcel(parcel),
            priceGranularity = parcel.readString()!!,
            prebidTimeout = parcel.readInt(),
            userSync = UserSync.CREATOR.createFromParcel(parcel),
            consentManagement = ConsentManagement.CREATOR.createFromParcel(parcel)
        )
    }

    override fun newArray(size: Int): Array<GlobalConfig?> {
        return arrayOfNulls(size)
    }

}
