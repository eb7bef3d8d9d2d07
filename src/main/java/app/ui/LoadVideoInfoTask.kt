/*
 * Builds a single-quality ExtractedVideo for a stream URL after following its redirects, then
 * hands it to the callback on the main thread. The detected quality labels the one option, and a
 * null or blank title becomes "Facebook Video".
 */
package app.ui

import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadVideoInfoTask(
    private val url: String,
    private val title: String?,
    private val callback: (ExtractedVideo) -> Unit
) {
    suspend fun run() {
        val finalUrl = FacebookVideoExtractor.resolveRedirect(url)
        val finalTitle = if (title.isNullOrBlank()) "Facebook Video" else FacebookVideoExtractor.cleanTitle(title)
        val quality = FacebookVideoExtractor.detectQuality(finalUrl, true)
        val qualities = listOf(VideoQualityOption(quality, finalUrl, true))
        
        withContext(Dispatchers.Main) {
            callback(ExtractedVideo(finalTitle, finalUrl, quality, "", qualities))
        }
    }
}
