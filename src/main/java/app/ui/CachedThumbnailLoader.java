/*
 * Resolves a thumbnail Bitmap for one cache key inside a coroutine body that never suspends.
 * invoke builds a fresh instance through create and runs invokeSuspend, which returns the bitmap
 * or null. A usable entry in ThumbnailLoader3.memoryCache is returned at once. Otherwise a JPEG
 * named from ThumbnailLoader3.sha256Hex(key) in the app cache's thumbnails directory is decoded by
 * ThumbnailLoader3.decodeSampledBitmap with 640 and stored back in memory, so later calls for the same key
 * skip the disk.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.privavel.reelcast.VideoPlayerActivity;

import java.io.File;

// Looks the key up in the in-memory cache first, then in the on-disk thumbnail cache.
public final class CachedThumbnailLoader extends v7.i_2 implements c8.p_2 {
    public final VideoPlayerActivity activity;
    public final String cacheKey;

    public CachedThumbnailLoader(VideoPlayerActivity videoPlayerActivity, String key, t7.e_2 continuation) {
        super(continuation);
        this.activity = videoPlayerActivity;
        this.cacheKey = key;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        u7.a_2 suspended = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(p0);
        BitmapCache cache = ThumbnailLoader3.memoryCache;
        Context applicationContext = this.activity.getApplicationContext();
        r7.h_2.o(applicationContext, "getApplicationContext(...)");
        String key = this.cacheKey;
        r7.h_2.p(key, "key");
        Bitmap bitmap = null;
        // When j8.j_2.u0(key) is true, no lookup is made and the result stays null.
        if (!j8.j_2.u0(key)) {
            LruCache<String, Bitmap> memory = ThumbnailLoader3.memoryCache;
            Bitmap cached = memory.get(key);
            // A recycled bitmap can't be drawn, so it counts as a miss. The disk copy is used
            // instead, and its decoded result replaces the recycled entry in memory.
            if (cached != null && !cached.isRecycled()) {
                bitmap = cached;
            } else {
                File file = new File(new File(applicationContext.getApplicationContext().getCacheDir(), "thumbnails"),
                        ThumbnailLoader3.sha256Hex(key).concat(".jpg"));
                // A zero-length file is treated as absent. If decoding returns null, nothing is
                // cached and the result stays null.
                if (file.exists() && file.length() > 0L) {
                    Bitmap decoded = ThumbnailLoader3.decodeSampledBitmap(file, 640);
                    if (decoded != null) {
                        memory.put(key, decoded);
                        bitmap = decoded;
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public final t7.e_2 create(Object value, t7.e_2 continuation) {
        // Only the activity and key carry over to the new instance; the value argument is not
        // kept.
        return new CachedThumbnailLoader(this.activity, cacheKey, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CachedThumbnailLoader) this.create((k8.d0_2) p1, (t7.e_2) p2)).invokeSuspend(q7.h_2.a);
    }
}
