/*
 * Checks that BitmapDelivery.deliverBitmap passes the bitmap held by a CloseableReference to a
 * BitmapTarget, sets the bitmap's alpha flag from the target's hasAlpha(), and returns false when
 * the reference is null.
 */
package app.bitmap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.facebook.common.references.CloseableReference;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapDeliveryTest {

  @Test
  public void deliversTheReferencedBitmapWithAlphaToItsTarget() {
    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    // Alpha starts off, so the later hasAlpha() check can pass only if delivery copied the
    // target's true onto the bitmap.
    bitmap.setHasAlpha(false);
    List<Bitmap> delivered = new ArrayList<>();
    BitmapTarget target = new BitmapTarget() {
      @Override public boolean hasAlpha() { return true; }
      @Override public void setBitmap(Bitmap b) { delivered.add(b); }
    };

    assertTrue(BitmapDelivery.deliverBitmap(target, CloseableReference.of(bitmap, b -> {})));
    assertSame(bitmap, delivered.get(0));
    assertTrue(bitmap.hasAlpha());
    assertFalse(BitmapDelivery.deliverBitmap(target, null));
  }
}
