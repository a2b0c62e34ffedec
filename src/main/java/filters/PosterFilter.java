/*
 * Glide transformation that copies a poster into a pooled ARGB_8888 bitmap and paints a
 * translucent black layer over the whole image.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation of a poster: dims the image so the title and play button over it stay
 * readable.
 */
public class PosterFilter extends BitmapTransformation {

    private static final String ID = "filters.PosterFilter";
    private static final int DIM = Color.argb(96, 0, 0, 0);

    public PosterFilter(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source's own size rather than outWidth and outHeight, so it keeps
        // the size Glide decoded.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        canvas.drawColor(DIM);
        return result;
    }

    /**
     * The transformation holds no state, so every instance is equal and shares one hash and one
     * disk key, which lets Glide's caches reuse dimmed results across instances.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PosterFilter;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
