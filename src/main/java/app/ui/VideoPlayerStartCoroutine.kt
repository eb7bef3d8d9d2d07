/*
 * Before playback, a Facebook link is resolved to a direct video URL on the IO dispatcher and
 * stored on the activity along with a history update; other links play unchanged.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoPlayerStartCoroutine(private val activity: VideoPlayerActivity) {
        suspend fun start() {
            if (VideoPlayerActivity.isFacebookUrl(activity, activity.originalUrl)) {
                val info = withContext(Dispatchers.IO) { VideoUrlExtractor.loadVideoInfo(activity.originalUrl) }
                val resolvedUrl = info?.videoUrl
                // A null or blank result keeps the existing videoUrl, so loadVideo still runs with
                // it.
                if (!resolvedUrl.isNullOrBlank()) {
                    activity.videoUrl = resolvedUrl
                    VideoPlayerActivity.updateHistoryRecord(activity, resolvedUrl)
                }
            }
            // The activity may close while the lookup runs, so loading is skipped once it is
            // finishing or destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) activity.loadVideo()
        }
    }
