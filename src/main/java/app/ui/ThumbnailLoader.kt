/*
 * Loads a record's thumbnail into a list row's ImageView and shares one in-flight load per cache
 * key through ThumbnailLoader3.tagCache. After the await, the view's tag is compared with the key,
 * so a recycled row that now shows another record is left alone. On success the bitmap fades in
 * and the overlay fades out. On failure the overlay stays in place as a dimmed placeholder.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class ThumbnailLoader(
    private val cacheKey: String,
    private val thumbnail: ImageView,
    private val loadingOverlay: View,
    private val shimmerBeam: View,
    private val loadingIcon: ImageView,
    private val context: Context,
    private val record: ShareRecord,
    private val maxSize: Int,
    private val onLoaded: (Bitmap?) -> Unit
) {
    suspend fun load(scope: CoroutineScope) {
        val task: Deferred<Bitmap?> = run {
            var deferred = ThumbnailLoader3.tagCache[cacheKey] as Deferred<Bitmap?>?
            if (deferred == null) {
                deferred = scope.async(Dispatchers.IO) { fetchThumbnail(context, record, cacheKey, maxSize, null) }
                // putIfAbsent settles a race between two callers. The caller that loses cancels
                // its own job and awaits the winner's instead, so only one stored load per key is
                // ever used.
                val existing = ThumbnailLoader3.tagCache.putIfAbsent(cacheKey, deferred)
                if (existing != null) {
                    deferred.cancel()
                    deferred = existing as Deferred<Bitmap?>
                }
            }
            deferred
        }
        val bitmap = try {
            task.await()
        } catch (e: Exception) {
            if (task.isCompleted || task.isCancelled) ThumbnailLoader3.tagCache.remove(cacheKey, task)
            currentCoroutineContext().ensureActive()
            null
        }
        if (bitmap == null) ThumbnailLoader3.tagCache.remove(cacheKey, task)
        if (thumbnail.tag != cacheKey) return
        if (bitmap != null && !bitmap.isRecycled) {
            ThumbnailLoader3.hideLoading(loadingOverlay, shimmerBeam, loadingIcon)
            thumbnail.setImageBitmap(bitmap)
            thumbnail.animate().cancel()
            thumbnail.alpha = 0f
            thumbnail.animate().alpha(1f).setDuration(220).start()
            onLoaded(bitmap)
            loadingOverlay.animate().alpha(0f).setDuration(200).withEndAction {
                // The tag is checked again because the row may be rebound to another record during
                // the 200 ms fade.
                if (thumbnail.tag == cacheKey) {
                    loadingOverlay.visibility = View.GONE
                }
            }.start()
        } else {
            ThumbnailLoader3.hideLoading(loadingOverlay, shimmerBeam, loadingIcon)
            shimmerBeam.visibility = View.GONE
            loadingOverlay.animate().cancel()
            loadingOverlay.alpha = 1f
            loadingOverlay.visibility = View.VISIBLE
            loadingIcon.alpha = 0.45f
        }
    }
}
