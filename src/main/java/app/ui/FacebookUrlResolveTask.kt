/*
 * Before playback, replaces the activity's video URL with a freshly extracted one when the
 * original link is on facebook.com or fb.watch. Playback starts on every path, keeping the
 * existing URL when extraction returns null or a blank URL.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FacebookUrlResolveTask(
    private val activity: VideoPlayerActivity,
) {
    suspend fun run() {
        if (activity.originalUrl.isBlank() || (!activity.originalUrl.contains("facebook.com") && !activity.originalUrl.contains("fb.watch"))) {
            activity.startPlayback()
            return
        }
        val extracted = withContext(Dispatchers.IO) { ResolveVideoUrlTask(activity).run() }
        if (extracted != null) {
            val extractedUrl = extracted.url
            if (extractedUrl.isNotBlank()) {
                activity.videoUrl = extractedUrl
            }
        }
        activity.startPlayback()
    }
}
