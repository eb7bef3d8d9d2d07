/*
 * Builds a single-quality result from a video URL, then delivers it through ExtractResultCoroutine
 * and onResult on the main dispatcher.
 */
package app.ui

import com.privavel.reelcast.VideoQualityOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoSourceLoader(private val videoUrl: String, private val title: String?, private val onResult: (Any?) -> Unit) {
        suspend fun load() {
            val directUrl = VideoUrlExtractor.resolveDirectUrl(videoUrl)
            // A null or blank title falls back to "Facebook Video"; any other title is cleaned
            // first.
            val extractedTitle = if (!title.isNullOrBlank()) VideoUrlExtractor.cleanTitle(title) else "Facebook Video"
            val guessedQuality = VideoUrlExtractor.guessQuality(directUrl, true)
            // The source list always holds exactly one entry, built from the resolved URL and its
            // guessed quality.
            val sources = listOf(VideoQualityOption(guessedQuality, directUrl, true))
            withContext(Dispatchers.Main) {
                ExtractResultCoroutine(
                    onResult,
                    extractedTitle,
                    directUrl,
                    guessedQuality,
                    sources
                ).run()
            }
        }
    }
