/*
 * Starts the player's suspend jobs for Java callers (PlayerEventListener's error ladder and the
 * Retry button), on the main dispatcher.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PlayerJobs {
    @JvmStatic
    fun refreshStream(activity: VideoPlayerActivity, preferSd: Boolean, suppressErrorOnFail: Boolean, error: g1.PlayerError): Job =
        CoroutineScope(Dispatchers.Main).launch { VideoPlaybackCoroutine(activity, preferSd, suppressErrorOnFail, error) }

    @JvmStatic
    fun pickQuality(activity: VideoPlayerActivity, error: app.player.RemoteConfig, outOfMemory: Boolean): Job =
        CoroutineScope(Dispatchers.Main).launch { PickQualityJob(activity, error, outOfMemory).run() }

    @JvmStatic
    fun restart(activity: VideoPlayerActivity): Job =
        CoroutineScope(Dispatchers.Main).launch { VideoPlayerStartCoroutine(activity).start() }
}
