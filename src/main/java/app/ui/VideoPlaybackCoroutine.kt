/*
 * Loads video details on the IO dispatcher, then picks the URL the activity will play and records
 * it in history. If loading fails, it either shows an error and stops, or locks orientation and
 * continues; every path except the error calls loadVideo.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoPlaybackCoroutine(
    activity: VideoPlayerActivity,
    preferSd: Boolean,
    suppressErrorOnFail: Boolean,
    config: g1.PlayerError
) {
    val videoInfo = withContext(Dispatchers.IO) { ResolvePlayerUrlJob(activity)() }
    // The activity may have closed while the IO call was running, so nothing more is done to it.
    if (activity.isFinishing || activity.isDestroyed) return

    if (videoInfo != null && videoInfo.videoUrl.isNotBlank()) {
        var url = videoInfo.videoUrl
        if (preferSd) {
            // Last quality option that is not HD
            val sdQuality = videoInfo.availableQualities.lastOrNull { !it.isHd }
            // The last non-HD entry wins, and a missing or blank URL keeps the default videoUrl.
            if (!sdQuality?.url.isNullOrBlank()) {
                url = sdQuality?.url!!
            }
        }
        activity.videoUrl = url
        VideoPlayerActivity.updateHistoryRecord(activity, url)
    } else if (!suppressErrorOnFail) {
        PlayerEventListener.showPlaybackError(activity, config, preferSd)
        return
    } else {
        // Playback still starts with whatever videoUrl the activity already held.
        activity.fallbackTried = true
    }
    activity.loadVideo()
}
