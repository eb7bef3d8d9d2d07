// SCAFFOLD (wave 2 only): stands in for the thumbnail cache that the main-screen helper builds
// (the shared memory cache of list thumbnails and its disk files), so that the player's backdrop
// (CachedThumbnailLoader) compiles. Names as CachedThumbnailLoader and the player use them.
package app.ui;

import android.graphics.Bitmap;
import java.io.File;

public final class ThumbnailCache {
    public static final BitmapCache memoryCache = new BitmapCache(16384);

    private ThumbnailCache() {}

    public static String hashKey(String key) {
        return "";
    }

    public static Bitmap decodeSampled(File file, int maxSize) {
        return null;
    }
}
