/*
 * Carries the per-bidder settings, all of them nullable, with JSON keys set by SerializedName and
 * a Parcelable form for passing between Android components. Strings are written directly because
 * Parcel can store a null string, while each Int and the nested Video get a presence flag of 0 or
 * 1 first. CREATOR reads the same fields in the same order, so adding, removing or moving a field
 * means changing both methods together.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BidParams (
    @SerializedName("unit")val unit: String?,
    @SerializedName("delDomain")val delDomain: String?,
    @SerializedName("customFloor")val customFloor: Int?,
    @SerializedName("publisherId")val publisherId: String?,
    @SerializedName("adSlot")val adSlot: String?,
    @SerializedName("kadfloor")val kadFloor: String?,
    @SerializedName("accountId")val accountId: Int?,
    @SerializedName("siteId")val siteId: Int?,
    @SerializedName("zoneId")val zoneId: Int?,
    @SerializedName("floor")val floor: Int?,
    @SerializedName("video")val video: Video?,
    @SerializedName("placementId")val placementId: String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(unit)
        out.writeString(delDomain)
        // Parcel has no null form for an Int, so a 0 flag alone stands for null and a 1 flag is
        // followed by the value: customFloor = 250 writes 1 then 250, and null writes only 0.
        if (customFloor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(customFloor)
        }
        out.writeString(publisherId)
        out.writeString(adSlot)
        out.writeString(kadFloor)
        if (accountId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(accountId)
        }
        if (siteId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(siteId)
        }
        if (zoneId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(zoneId)
        }
        if (floor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(floor)
        }
        // After a 1 flag Video writes its own fields; after a 0 flag nothing follows, and
        // placementId comes next.
        if (video == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            video.writeToParcel(out,flags)
        }
        out.writeString(placementId)
    }

    companion object CREATOR : Parcelable.Creator<BidParams> {
        override fun createFromParcel(parcel: Parcel): BidParams {
            // Each nullable Int or Video reads its flag first and reads the value only when the
            // flag is not 0, step for step with writeToParcel; one misaligned read would shift
            // every later field.
            return BidParams(
                unit = parcel.readString(),
                delDomain = parcel.readString(),
                customFloor = if (parcel.readInt() == 0) null else parcel.readInt(),
                publisherId = parcel.readString(),
                adSlot = parcel.readString(),
                kadFloor = parcel.readString(),
                accountId = if (parcel.readInt() == 0) null else parcel.readInt(),
                siteId = if (parcel.readInt() == 0) null else parcel.readInt(),
                zoneId = if (parcel.readInt() == 0) null else parcel.readInt(),
                floor = if (parcel.readInt() == 0) null else parcel.readInt(),
                video =  if (parcel.readInt() == 0) null else Video.createFromParcel(parcel),
                placementId = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<BidParams?> {
            return arrayOfNulls(size)
        }
    }
}
