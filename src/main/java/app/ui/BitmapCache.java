/*
 * LruCache of bitmaps keyed by string. Its capacity is counted in kilobytes, so maxSize must be
 * given in KB.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    // Size in kilobytes, at least 1.
    @Override
    public final int sizeOf(String key, Bitmap bmp) {
        r7.h_2.p(key, "key");
        r7.h_2.p(bmp, "value");
        // For example, a 640x360 ARGB_8888 bitmap is 921600 bytes and counts as 900. A bitmap
        // under 1024 bytes still counts as 1.
        int sizeKb = bmp.getByteCount() / 1024;
        return sizeKb < 1 ? 1 : sizeKb;
    }
}
