/*
 * Suspends while the repository extracts a video from the activity's original URL, then returns
 * that result.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

public class SavedUrlLoader(private val activity: VideoPlayerActivity) {
    suspend fun run() = PlaybackRepository.extractVideo(
        activity.originalUrl
    )
}
