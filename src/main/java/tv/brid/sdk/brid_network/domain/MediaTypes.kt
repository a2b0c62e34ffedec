package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import da.c_2

@Keep
data class MediaTypes(
    @c_2("context") val context: String,
    @c_2("playerSize") val playerSize: List<Int>,
    @c_2("mimes") val mimes: List<String>,
    @c_2("protocols") val protocols: List<Int>,
    @c_2("api") val api: List<Int>,
    @c_2("minduration") val minduration: Int,
    @c_2("maxduration") val maxduration: Int,
    @c_2("linearity") val linearity: Int,
    @c_2("w") val w: Int,
    @c_2("h") val h: Int,
    @c_2("startdelay") val startdelay: Int,
    @c_2("placement") val placement: Int,
    @c_2("skip") val skip: Int,
    @c_2("playbackmethod") val playbackMethod: List<Int>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match MediaTypesCreator exactly, since the parcel carries no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(context)

        // Each Int list is stored as its size followed by its elements, e.g. playerSize [640, 480]
        // becomes 2, 640, 480.
        out.writeInt(playerSize.size)
        playerSize.forEach {
            out.writeInt(it)
        }

        // writeStringList writes its own length prefix, so no separate size is written here.
        out.writeStringList(mimes)

        out.writeInt(protocols.size)
        protocols.forEach {
            out.writeInt(it)
        }

        out.writeInt(api.size)
        api.forEach {
            out.writeInt(it)
        }

        out.writeInt(minduration)
        out.writeInt(maxduration)
        out.writeInt(linearity)
        out.writeInt(w)
        out.writeInt(h)
        out.writeInt(startdelay)
        out.writeInt(placement)
        out.writeInt(skip)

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
