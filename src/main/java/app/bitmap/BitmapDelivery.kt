/*
 * Hands a referenced bitmap to a target, first marking the bitmap as having alpha when the target
 * reports alpha.
 */
package app.bitmap

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference

object BitmapDelivery {

    @JvmStatic
    fun deliverBitmap(target: BitmapTarget?, bitmapReference: CloseableReference<Bitmap>?): Boolean {
        if (target != null && bitmapReference != null) {
            val bitmap: Bitmap = bitmapReference.get()
            if (target.hasAlpha()) bitmap.setHasAlpha(true)
            target.setBitmap(bitmap)
            return true
        }
        // If either argument is null, nothing is delivered.
        return false
    }
}
