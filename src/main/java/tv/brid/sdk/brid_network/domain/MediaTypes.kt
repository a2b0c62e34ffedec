/*
 * Describes a media slot parsed from JSON: its context, size, mime types, integer code lists and
 * duration and placement numbers. It writes itself to a Parcel as a flat sequence that
 * MediaTypesCreator must read in the same order.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MediaTypes(
    @SerializedName("context") val context: String,
    @SerializedName("playerSize") val playerSize: List<Int>,
    @SerializedName("mimes") val mimes: List<String>,
    @SerializedName("protocols") val protocols: List<Int>,
    @SerializedName("api") val api: List<Int>,
    @SerializedName("minduration") val minduration: Int,
    @SerializedName("maxduration") val maxduration: Int,
    @SerializedName("linearity") val linearity: Int,
    @SerializedName("w") val w: Int,
    @SerializedName("h") val h: Int,
    @SerializedName("startdelay") val startdelay: Int,
    @SerializedName("placement") val placement: Int,
    @SerializedName("skip") val skip: Int,
    @SerializedName("playbackmethod") val playbackMethod: List<Int>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(context)

        // Each integer list is written as its size followed by its elements. For example, a
        // playerSize of [640, 480] writes 2, 640, 480, and the reader uses the count to know how
        // many ints to take.
        out.writeInt(playerSize.size)
        playerSize.forEach {
            out.writeInt(it)
        }

        // The string list carries its own length prefix, and the creator reads it back with
        // createStringArrayList.
        out.writeStringList(mimes)

        out.writeInt(protocols.size)
        protocols.forEach {
            out.writeInt(it)
        }

        out.writeInt(api.size)
        api.forEach {
            out.writeInt(it)
        }

        // These eight scalar ints have fixed positions in the stream, so their order must stay the
        // same as in MediaTypesCreator.
        out.writeInt(minduration)
        out.writeInt(maxduration)
        out.writeInt(linearity)
        out.writeInt(w)
        out.writeInt(h)
        out.writeInt(startdelay)
        out.writeInt(placement)
        out.writeInt(skip)

        // The last list uses the same count-then-elements layout, and nothing is written after it.
        out.writeInt(playbackMethod.size)
        playbackMethod.forEach {
            out.writeInt(it)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaTypes> = MediaTypesCreator()
    }
}
