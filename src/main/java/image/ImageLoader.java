package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.theme.DrawableIds;

/**
 * Loads an image by URL into an ImageView through Glide, with the placeholder art shown while it
 * loads and when it fails. Mode 0 crops the image to fill the view, any other mode fits it inside.
 */
public class ImageLoader {

    public void loadImage(String url, ImageView imageView, int cornerRadius, int mode) {
        BitmapTransformation scale = mode == 0 ? new CenterCrop() : new FitCenter();
        Glide.with(imageView).load(url)
                .transform(scale, new RoundedCorners(cornerRadius))
                .placeholder(DrawableIds.posterPlaceholder)
                .error(DrawableIds.posterPlaceholder)
                .into(imageView);
    }

    public void loadThumbnail(String url, ImageView imageView, int cornerRadius, int mode) {
        loadImage(url, imageView, cornerRadius, mode);
    }

    public void load(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView).load(url)
                .override(width, height)
                .placeholder(DrawableIds.posterPlaceholder)
                .error(DrawableIds.posterPlaceholder)
                .into(imageView);
    }
}
