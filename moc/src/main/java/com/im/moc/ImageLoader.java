package com.im.moc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Fetches a feed item's enclosure image.
 */
public class ImageLoader {
    private final Common common = new Common();

    public ImageLoader(Context context) {
    }

    /**
     * The image at url, or null when it can't be loaded.
     */
    public Bitmap getBitmapFromURL(String url) {
        InputStream stream = common.getInputStream(url);
        return stream == null ? null : BitmapFactory.decodeStream(stream);
    }
}
