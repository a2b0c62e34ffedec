/*
 * Rebuilds a MediaTypes by reading the Parcel stream that MediaTypes.writeToParcel produced. Reads
 * happen strictly in write order: the context string, three count-prefixed int lists, the string
 * list, eight scalar ints and the final int list.
 */
package tv.brid.sdk.brid_network.domain

import android.os.Parcel
import android.os.Parcelable

class MediaTypesCreator: Parcelable.Creator<MediaTypes> {

    override fun createFromParcel(parcel: Parcel): MediaTypes {

        // The value is read into a nullable local first and asserted non-null only when the object
        // is built.
        val context = parcel.readString()

        // The count tells the loop how many ints follow. A stream of 2, 640, 480 gives [640, 480],
        // and a count of 0 gives an empty list.
        val playerSizeSize = parcel.readInt()
        val playerSize = mutableListOf<Int>()
        for (i in 0 until playerSizeSize) {
            playerSize.add(parcel.readInt())
        }

        // This read returns null if a negative length was written, and that null fails at the
        // assertion below.
        val mimes = parcel.createStringArrayList()

        val protocolsSize = parcel.readInt()
        val protocols = mutableListOf<Int>()
        for (i in 0 until protocolsSize) {
            protocols.add(parcel.readInt())
        }

        val apiSize = parcel.readInt()
        val api = mutableListOf<Int>()
        for (i in 0 until apiSize) {
            api.add(parcel.readInt())
        }

        // These reads follow the write order exactly, so swapping any two would silently mix up
        // values such as w and h.
        val minduration = parcel.readInt()
        val maxduration = parcel.readInt()
        val linearity = parcel.readInt()
        val w = parcel.readInt()
        val h = parcel.readInt()
        val startDelay = parcel.readInt()
        val placement = parcel.readInt()
        val skip = parcel.readInt()

        val playbackMethodSize = parcel.readInt()
        val playbackMethod = mutableListOf<Int>()
        for (i in 0 until playbackMethodSize) {
            playbackMethod.add(parcel.readInt())
        }

        // The non-null assertions throw a NullPointerException if context or mimes came back null
        // from the Parcel.
        return MediaTypes(
            context = context!!,
            playerSize = playerSize,
            mimes = mimes!!,
            protocols = protocols,
            api = api,
            minduration = minduration,
            maxduration = maxduration,
            linearity = linearity,
            w = w,
            h = h,
            startdelay = startDelay,
            placement = placement,
            skip = skip,
            playbackMethod = playbackMethod
        )
    }

    override fun newArray(size: Int): Array<MediaTypes?> {
        return arrayOfNulls(size)
    }

}
