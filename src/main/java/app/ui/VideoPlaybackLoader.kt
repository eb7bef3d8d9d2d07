/*
 * Resolves video info for the player activity's originalUrl via VideoUrlExtractor.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

suspend fun loadVideoPlayback(
    context: VideoPlayerActivity
): VideoUrlExtractor.VideoInfo? = VideoUrlExtractor.loadVideoInfo(context.originalUrl)
