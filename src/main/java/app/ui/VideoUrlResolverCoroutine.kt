/*
 * Returns the activity's video URL unchanged when it contains the same host fragment checked in
 * castLoadCoroutine, and otherwise resolves it through VideoUrlExtractor.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

internal suspend fun videoUrlResolverCoroutine(activity: VideoPlayerActivity): String =
    if (activity.videoUrl.contains("fbcdn.net")) {
        activity.videoUrl
    } else {
        VideoUrlExtractor.resolveDirectUrl(activity.videoUrl)
    }
