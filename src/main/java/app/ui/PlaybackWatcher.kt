/*
 * Saves the player position repeatedly for as long as the given scope stays active, suspending on
 * a cancellable continuation between checks.
 */
package app.ui

import androidx.media3.common.Player
import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PlaybackWatcher(
    private val scope: CoroutineScope,
    private val activity: VideoPlayerActivity,
) {

    suspend operator fun invoke() {
        while (scope.isActive) {
            // Suspend until the context's scheduler resumes this continuation
            suspendCancellableCoroutine<Unit> { cont -> l7.b_2.r(cont.context).Z(cont) }

            // Saves only when a player exists and is ready, which skips the buffering, idle and
            // ended states.
            activity.playerRef?.takeIf { it.playbackState == Player.STATE_READY }?.let {
                activity.persistPosition()
            }
        }
    }
}
