/*
 * Saves the player's position repeatedly for as long as the given scope is active, checking once
 * each time the coroutine is resumed.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay

class PlayerStateMonitor(
    private val activity: VideoPlayerActivity
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive) {
            // Suspends for a second before each check
            delay(1000L)
            val player = activity.player
            // 3 is the player's ready state
            if (player != null && (player as p1.h0_2).D() == 3) {
                activity.savePosition()
            }
        }
    }
}
