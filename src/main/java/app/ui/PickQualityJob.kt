/*
 * Re-extracts video info for the player's original URL on the IO dispatcher and switches playback
 * to another quality URL if one exists, updating history and reloading the video. If no
 * alternative is found, it shows the playback error through PlayerEventListener.
 */
package app.ui

import app.player.RemoteConfig
import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickQualityJob(
    private val activity: VideoPlayerActivity,
    private val config: RemoteConfig,
    private val autoSelect: Boolean
) {

    suspend fun run() {
        val info = withContext(Dispatchers.IO) {
            ResolvePlayerUrlJob(activity).invoke()
        }

        // Skips all UI work if the activity started finishing or was destroyed while extraction
        // ran.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Last listed quality with a usable URL other than the one currently playing
        val nextQuality = info?.availableQualities?.lastOrNull {
            !it.url.isBlank() && it.url != activity.videoUrl
        }?.url

        // With qualities A and B listed and B playing, A is chosen. If only B is listed, the error
        // path runs.
        if (nextQuality != null && !nextQuality.isBlank()) {
            activity.videoUrl = nextQuality
            VideoPlayerActivity.updateHistoryRecord(activity, nextQuality)
            activity.loadVideo()
        } else {
            PlayerEventListener.showPlaybackError(activity, config, autoSelect)
        }
    }
}
