/*
 * Partner holds nullable partner settings, with one field mapped from the JSON key "AdSchedule"
 * through Gson, and flattens itself into a Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must walk the same fields in the same order, because a Parcel carries
 * no field names and the reader only follows the sequence of values. Nullable Booleans and the
 * nested Program and AdSchedule objects are each preceded by an int presence marker. The derived
 * ads property turns the program's mobile entries into AdTagVO objects.
 */
package tv.brid.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import tv.brid.sdk.brid_network.domain.AdSchedule
import tv.brid.sdk.brid_network.domain.AdTagVO

@Keep
data class Partner(
    val br: String? = null,
    val brand: Boolean? = null,
    val bridAdOffset: String? = null,
    val bridAdPartner: Boolean? = null,
    val domain_short: String? = null,
    val id: String? = null,
    val ivt_traffic: Boolean? = null,
    val load_time_ping: Boolean? = null,
    val maxBufferLength: String? = null,
    val maxBufferSize: String? = null,
    val override: String? = null,
    val paid: Boolean? = null,
    val payed: Boolean? = null,
    val program: Program? = null,
    val upload: Boolean? = null,
    val urchin: String? = null,
    val user_id: String? = null,
    val backfill_split: String? = null,
    @field:SerializedName("AdSchedule")
    val adScheduleBackfill: AdSchedule? = null,
    val jsonObject : String? = null,
) : Parcelable {
    // Ad tags rebuilt from the program's mobile entries, keeping only id, name and url
    val ads get() = program?.mobile?.map { mobile ->
        AdTagVO(mobile.id, mobile.name, mobile.url)
    } as ArrayList<AdTagVO>?

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(br)
        // A nullable Boolean takes one or two ints: 0 alone for null, or 1 followed by its value
        // as 1 or 0. For example, brand = false writes 1, 0, and brand = null writes just 0.
        if (brand == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (brand == true) 1 else 0) }
        parcel.writeString(bridAdOffset)
        if (bridAdPartner == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (bridAdPartner == true) 1 else 0) }
        parcel.writeString(domain_short)
        parcel.writeString(id)
        if (ivt_traffic == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (ivt_traffic == true) 1 else 0) }
        if (load_time_ping == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (load_time_ping == true) 1 else 0) }
        parcel.writeString(maxBufferLength)
        parcel.writeString(maxBufferSize)
        parcel.writeString(override)
        if (paid == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (paid == true) 1 else 0) }
        if (payed == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (payed == true) 1 else 0) }
        // After the marker 1, Program writes its own fields inline, and createFromParcel reads
        // them back through Program.CREATOR at the same position.
        if (program == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { program.writeToParcel(parcel, flags) }
        if (upload == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { parcel.writeInt(if (upload == true) 1 else 0) }
        parcel.writeString(urchin)
        parcel.writeString(user_id)
        parcel.writeString(backfill_split)
        // AdSchedule uses the same marker scheme. The reader tests it as it != 0 rather than it ==
        // 0, but both mean the same thing.
        if (adScheduleBackfill == null) parcel.writeInt(0).also {
        } else parcel.writeInt(1).also { adScheduleBackfill.writeToParcel(parcel, flags) }
        // jsonObject is written last, so it must also stay the last value read in
        // createFromParcel.
        parcel.writeString(jsonObject)
    }

    /**
     * Returns 0 because none of the written values are flagged as special contents such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Partner> = object : Parcelable.Creator<Partner> {
            override fun createFromParcel(parcel: Parcel): Partner {
                // The arguments are positional and follow the constructor order, which matches the
                // write order. Adding, removing or reordering a field on only one side shifts
                // every later read onto the wrong value.
                return Partner(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt().let { if (it == 0) null else Program.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) AdSchedule.CREATOR.createFromParcel(parcel) else null },
                    parcel.readString()
                )
            }

            // Builds an array of the requested size with every slot null, for Parcel's array
            // reading.
            override fun newArray(size: Int): Array<Partner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
