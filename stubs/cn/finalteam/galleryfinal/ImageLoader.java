package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Stands in for GalleryFinal's image-loader hook (not served by any registry): how the app shows
 * an image in the picker, and clearing its memory cache.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable placeholder, int width, int height);

    void clearMemoryCache();
}
