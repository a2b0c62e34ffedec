/*
 * Groups ad data with optional preroll, midroll and postroll slot lists, which Gson fills from the
 * keys "data", "preroll", "midroll" and "postroll", and moves the whole schedule through a Parcel.
 * Each field is written as a presence flag, 0 for null and 1 otherwise, followed by its content;
 * lists also write a count before their slots. The Parcel constructor reads the fields back in
 * exactly that order, so writeToParcel and the constructor must change together.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AdSchedule(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("preroll")
    val prerolls: List<AdSlot>? = null,
    @SerializedName("midroll")
    val midrolls: List<AdSlot>? = null,
    @SerializedName("postroll")
    val postrolls: List<AdSlot>? = null,
) : Parcelable {


    /**
     * Arguments are evaluated in order, so each readInt here consumes the presence flag of the
     * next field as writeToParcel wrote it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else Data.createFromParcel(parcel)
        },
        parcel.readInt().let {
            if (it == 0) null else {
                val slots = arrayListOf<AdSlot>()
                // The inner readInt is the slot count: flag 1 with count 2 reads two AdSlots,
                // while flag 1 with count 0 gives an empty list rather than null.
                for (x in 0 until parcel.readInt()) {
                    slots.add(AdSlot.createFromParcel(parcel))
                }
                slots
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                val slots = arrayListOf<AdSlot>()
                for (x in 0 until parcel.readInt()) {
                    slots.add(AdSlot.createFromParcel(parcel))
                }
                slots
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                val slots = arrayListOf<AdSlot>()
                for (x in 0 until parcel.readInt()) {
                    slots.add(AdSlot.createFromParcel(parcel))
                }
                slots
            }
        }
    )

    /**
     * A null field writes only its 0 flag, so nothing follows it and the reader skips straight to
     * the next flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        if (data == null) writeInt(0) else {
            writeInt(1)
            data.writeToParcel(this, flags)
        }
        if (prerolls == null) writeInt(0) else {
            writeInt(1)
            // The size goes before the slots so the constructor knows how many AdSlots to read.
            writeInt(prerolls.size)
            for (slot in prerolls) {
                slot.writeToParcel(this, flags)
            }
        }
        if (midrolls == null) writeInt(0) else {
            writeInt(1)
            writeInt(midrolls.size)
            for (slot in midrolls) {
                slot.writeToParcel(this, flags)
            }
        }
        if (postrolls == null) writeInt(0) else {
            writeInt(1)
            writeInt(postrolls.size)
            for (slot in postrolls) {
                slot.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AdSchedule> {
        override fun createFromParcel(parcel: Parcel): AdSchedule {
            return AdSchedule(parcel)
        }

        override fun newArray(size: Int): Array<AdSchedule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
