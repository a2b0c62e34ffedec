/*
 * Scales a bitmap to a fixed width and derives the height from the source's aspect ratio; the
 * width is part of equality and both cache keys.
 */
package transforms;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that scales an image to the given width, keeping its aspect ratio.
 */
public class SizeTransform extends BitmapTransformation {

    private static final String ID = "transforms.SizeTransform";
    private final int width;

    public SizeTransform(int width) {
        this.width = width;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 1920x1080 scaled to width 640 gives 1080 * (640 / 1920) = 360; the max
        // keeps a very wide source from rounding to height 0, which createScaledBitmap rejects.
        int height = Math.max(1, Math.round(toTransform.getHeight() * (width / (float) toTransform.getWidth())));
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeTransform && ((SizeTransform) o).width == width;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + width;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the width keeps disk-cached results for different widths apart.
        messageDigest.update((ID + width).getBytes(StandardCharsets.UTF_8));
    }
}
