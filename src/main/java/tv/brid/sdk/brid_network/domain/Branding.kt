/*
 * Holds four nullable values, each defaulting to null, and turns them into a Parcel and back. The
 * three strings are written as they are, while pos gets a 0 flag for null or a 1 flag followed by
 * the number, and CREATOR reads everything back in the same order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Branding(
    val img:String? =null,
    val url:String? =null,
    val pos:Int? =null,
    val alt:String? =null,
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(img)
        out.writeString(url)
        if (pos == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pos)
        }
        out.writeString(alt)
    }

    companion object CREATOR : Parcelable.Creator<Branding> {
        override fun createFromParcel(parcel: Parcel): Branding {
            // For pos = 3 the parcel holds 1 then 3, giving 3 back; a 0 flag gives null and moves
            // straight on to alt.
            return Branding(
               img =  parcel.readString(),
               url =  parcel.readString(),
               pos =  if (parcel.readInt() == 0) null else parcel.readInt(),
               alt =  parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Branding?> {
            return arrayOfNulls(size)
        }

    }
}
