package app.ui

import android.content.Context
import android.graphics.Bitmap
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the thumbnail bitmap for [record] off the main thread and always removes
 * [cacheKey] from the in-flight set afterwards, whether loading succeeded or failed.
 */
internal suspend fun thumbnailCoroutine(
    width: Int,
    appContext: Context,
    record: ShareRecord,
    cacheKey: String,
    callback: (Bitmap?) -> Unit
): Bitmap? {
    try {
        return withContext(Dispatchers.IO) {
            ThumbnailLoader.loadThumbnailBitmap(appContext, record, width)
        }
    } finally {
        ThumbnailLoader.inFlight.remove(cacheKey)
    }
}
