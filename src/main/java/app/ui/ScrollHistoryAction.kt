/*
 * Posts MainActivityRunnable kind 2 onto rvHistory, delayed so it runs only after the animation
 * that began at startTime.
 */
package app.ui

import android.os.SystemClock
import com.privavel.reelcast.MainActivity

class ScrollHistoryAction(
    private val startTime: Long,
    private val animate: Boolean,
    private val activity: MainActivity,
    private val highlight: Boolean
) : Function0<Unit> {
    
    override fun invoke() {
        val elapsed = SystemClock.elapsedRealtime() - startTime
        // When animating, wait out the rest of the 220 ms animation first
        var delay = 0L
        if (animate) {
            // Example: elapsed 80 gives delay 140; elapsed of 220 or more, or animate false, posts
            // with delay 0.
            val remaining = 220L - elapsed
            if (elapsed < 220L) {
                delay = remaining
            }
        }
        activity.rvHistory.postDelayed(
            MainActivityRunnable(activity, highlight, 2),
            delay
        )
    }
}
