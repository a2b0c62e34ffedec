/*
 * Describes a button's text, its rounded style (default true) and the action it runs.
 */
package tv.brid.sdk

import androidx.annotation.Keep

@Keep
data class ErrorButtonConfig(
    val isRounded: Boolean = true,
    val btnText: String,
    val action: () -> Unit,
)
