/*
 * Re-extracts the video from the activity's original URL off the main thread. If that fails, it
 * shows the error layout with the error state's text; otherwise it stores the new URL and
 * reinitializes the player.
 */
package app.ui

import android.view.View
import com.privavel.reelcast.R
import com.privavel.reelcast.VideoPlayerActivity
import g1.t0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaybackErrorShower(
    private val activity: VideoPlayerActivity,
    private val errorState: t0_2
) {
    suspend fun run() {
        val resolved = withContext(Dispatchers.IO) { SavedUrlLoader(activity).run() }
        // A null result and a blank URL both count as failure.
        if (resolved == null || resolved.videoUrl.isBlank()) {
            activity.pbBuffering.visibility = View.GONE
            activity.layoutError.visibility = View.VISIBLE
            activity.tvError.setText(
                activity.getString(R.string.player_error_load) + "\n(" + errorState.a() + ")"
            )
            // Only on TV devices is a runnable posted to the retry button's queue, so it runs
            // after these view changes.
            if (activity.isTvDevice) {
                activity.btnRetry.post(ViewPostRunnable(activity, 14))
            }
            return
        }
        activity.videoUrl = resolved.videoUrl
        activity.initializePlayer()
    }
}
