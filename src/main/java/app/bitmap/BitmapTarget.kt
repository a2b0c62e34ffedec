package app.bitmap

import android.graphics.Bitmap

/**
 * Receives a delivered bitmap and changes it in place; hasAlpha tells whether that change needs
 * transparency.
 */
interface BitmapTarget {
    fun hasAlpha(): Boolean

    fun setBitmap(bitmap: Bitmap)
}
