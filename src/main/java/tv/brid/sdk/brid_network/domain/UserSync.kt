/*
 * Holds user-sync settings that Gson fills from JSON by the SerializedName keys, and lets them
 * cross Parcel boundaries. writeToParcel and createFromParcel must handle fields in the same
 * order: four ints (the boolean stored as 0 or 1), then the nested FilterSettings, then a count
 * followed by each UserId.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserSync(
    @SerializedName("auctionDelay")
    val auctionDelay: Int,
    @SerializedName("syncDelay")
    val syncDelay: Int,
    @SerializedName("syncEnabled")
    val syncEnabled: Boolean,
    @SerializedName("syncsPerBidder")
    val syncsPerBidder: Int,
    @SerializedName("filterSettings")
    val filterSettings: FilterSettings,
    @SerializedName("userIds")
    val userIds: List<UserId>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(auctionDelay)
        out.writeInt(syncDelay)
        // Stores the boolean as an int: true becomes 1 and false becomes 0, and the reader treats
        // any nonzero value as true.
        out.writeInt(if (syncEnabled) 1 else 0)
        out.writeInt(syncsPerBidder)
        // FilterSettings is written inline rather than as a parcelable reference, so the reader
        // must call its CREATOR at this exact position.
        filterSettings.writeToParcel(out, flags)
        // The size prefix tells the reader how many UserId records follow; for example, two ids
        // write 2 and then two records.
        out.writeInt(userIds.size)
        for (userId in userIds){
            userId.writeToParcel(out,flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserSync> {
        override fun createFromParcel(parcel: Parcel): UserSync {
            return UserSync(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                FilterSettings.CREATOR.createFromParcel(parcel),
                parcel.readInt().let { size ->
                    ArrayList<UserId>(size).apply {
                        // Reads exactly size records in order, and a count of 0 gives an empty
                        // list.
                        for (i in 0 until size) {
                            val userId = UserId.CREATOR.createFromParcel(parcel)
                            add(userId)
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<UserSync?> {
            return arrayOfNulls(size)
        }
    }
}
