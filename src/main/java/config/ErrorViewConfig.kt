package config

import tv.brid.sdk.ErrorButtonConfig

/**
 * What an error screen shows: an icon (none when null) and a button (none when null).
 */
data class ErrorViewConfig(
    val iconResId: Int? = null,
    val buttonConfig: ErrorButtonConfig? = null,
)
