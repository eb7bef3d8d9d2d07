/*
 * Resolves the URL that the player activity holds in originalUrl into extracted video info using
 * VideoUrlExtractor.loadVideoInfo.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

class ResolvePlayerUrlJob(private val activity: VideoPlayerActivity) {

    suspend operator fun invoke(): ExtractedVideo? {
        return VideoUrlExtractor.loadVideoInfo(activity.originalUrl)
    }
}
