/*
 * Runs fetchThumbnail on the IO dispatcher, then removes the key from ThumbnailLoader3.tagCache
 * whatever the outcome.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.withContext

suspend fun loadThumbnailTask(
    context: Context,
    record: ShareRecord,
    key: String,
    maxEdge: Int,
    onUrlRefreshed: ((String) -> Unit)?
): Bitmap? {
    try {
        return withContext(kotlinx.coroutines.Dispatchers.IO) {
            fetchThumbnail(context, record, key, maxEdge, onUrlRefreshed)
        }
    } finally {
        // Because this is in finally, the entry is cleared on success, null result, exception or
        // cancellation alike.
        ThumbnailLoader3.tagCache.remove(key)
    }
}
