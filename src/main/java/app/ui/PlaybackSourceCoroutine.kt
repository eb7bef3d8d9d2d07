/*
 * Loads video info for the activity's originalUrl, read at the moment load is called.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

class PlaybackSourceCoroutine(
     val activity: VideoPlayerActivity,

    ) {
    suspend fun load(): Any? {
        val urlToLoad = activity.originalUrl
        return VideoUrlExtractor.loadVideoInfo(urlToLoad)
    }
}
