/*
 * Gson fills widevineAlpha from the JSON key "com.widevine.alpha".
 */
package tv.brid.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Widevine(
    @SerializedName("com.widevine.alpha")
    val widevineAlpha: WidevineAlpha? = null
)
