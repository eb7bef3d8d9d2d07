/*
 * Suspending wrapper that loads video info for the player activity's originalUrl, read at
 * invocation.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

class PlayerUrlResolveJob(private val activity: VideoPlayerActivity) {
    suspend operator fun invoke(): VideoInfo? = VideoUrlExtractor.loadVideoInfo(activity.originalUrl)
}
