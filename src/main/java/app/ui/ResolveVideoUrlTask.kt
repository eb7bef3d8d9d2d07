/*
 * Extracts a resolved stream from the player activity's original link using
 * FacebookVideoExtractor.
 */
package app.ui

import com.privavel.reelcast.VideoPlayerActivity

class ResolveVideoUrlTask(
    private val activity: VideoPlayerActivity,
) {
    suspend fun run(): ResolvedUrl? {
        return FacebookVideoExtractor.extract(activity.originalUrl)
    }
}
