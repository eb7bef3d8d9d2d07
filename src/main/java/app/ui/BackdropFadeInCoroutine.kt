/*
 * Loads a backdrop image off the main thread and fades it to partial opacity over the player's
 * loading backdrop.
 */
package app.ui

import android.graphics.Bitmap
import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the backdrop bitmap on the IO dispatcher, then fades it into the
// loading backdrop unless the activity is already going away.
suspend fun fadeInBackdrop(activity: VideoPlayerActivity, url: String) {
    val bitmap = withContext(Dispatchers.IO) { CachedThumbnailLoader(activity, url, null).invokeSuspend(Unit) as Bitmap? }
    if (bitmap == null || bitmap.isRecycled || activity.isFinishing || activity.isDestroyed) return
    // Starting from zero alpha makes the image rise from hidden to 0.32 over 200 ms instead of
    // appearing at once.
    activity.ivLoadingBackdrop.alpha = 0f
    activity.ivLoadingBackdrop.setImageBitmap(bitmap)
    activity.ivLoadingBackdrop.animate()
        .alpha(0.32f)
        .setDuration(200L)
        .start()
}
